/*
 * Sends mixed search results to the row code for each kind. getResultType picks the kind from
 * which field is non-null, checking account, then consult, then news, and otherwise category.
 * createViewHolder and bindViewHolder switch on the same codes and delegate to ConsultNavigator,
 * AccountItemUtils and PoaNewsItemHelper. Only category rows are built and bound here.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.consult.helper.ConsultNavigator;
import com.drabetro.cloud.politicalofficialaccount.entity.CategoryEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import ynurl.cxcn.com.R;

public class SearchResultHelper {
    /**
     * Returns true for accounts, consults and news, and false only for category entries.
     */
    public static boolean isNotCategory(POASearchResultItemEntity entity) {
        return getResultType(entity) != 11;
    }

    // 3: account, 2: consult, news items use their layout style, 11: category
    public static int getResultType(POASearchResultItemEntity entity) {
        // The check order decides the kind, so an entity with both an account and a consult counts
        // as an account.
        if (entity.getAccount() != null) {
            return 3;
        } else if (entity.getConsult() != null) {
            return 2;
        } else if (entity.getInfo() != null) {
            // News rows yield 0 or 1, which never collides with 2, 3 or 11.
            return PoaNewsItemHelper.getLayoutStyle(entity.getInfo());
        } else {
            return 11;
        }
    }

    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 11) {
            switch (viewType) {
                case 2:
                    return ConsultNavigator.createViewHolder(parent, viewType);
                case 3:
                    return AccountItemUtils.createViewHolder(parent, viewType);
                default:
                    // Codes 0 and 1 come here as news layouts, along with any other code that is
                    // not 2, 3 or 11.
                    return PoaNewsItemHelper.createViewHolder(parent, viewType);
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_category_item_view, parent, false);
            return new CategoryViewHolder(view);
        }
    }

    public static void bindViewHolder(RecyclerViewWithHeaderFooter parent, RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder,
                                      POASearchResultItemEntity entity) {

        int resultType = getResultType(entity);
        if (resultType != 11) {
            switch (resultType) {
                case 2:
                    ConsultNavigator.bindViewHolder(viewHolder, entity.getConsult());
                    break;
                case 3:
                    // The holder is cast to BaseViewHolder, and 3 is passed as the type argument.
                    AccountItemUtils.bindAccount((RecyclerViewWithHeaderFooter.BaseViewHolder) viewHolder, entity.getAccount(), 3);
                    break;
                default:
                    PoaNewsItemHelper.bindViewHolder(parent, viewHolder, entity.getInfo());
            }
        } else {
            CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
            holder.bind(entity.getCategory());
        }
    }

    public static class CategoryViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private TextView nameView;
        private View topLineView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            topLineView = itemView.findViewById(R.id.top_line);
        }

        public void bind(CategoryEntity entity) {
            // The top divider follows the category's own flag, so it is set correctly on every
            // rebind.
            topLineView.setVisibility(entity.isIsTopVisible() ? View.VISIBLE : View.GONE);
            nameView.setText(entity.getName());
        }
    }
}
