/*
 * Builds service item rows from POAServiceEntity and opens a service. When more-service support is
 * on, bindViewHolder treats the position just past the last entity as an extra row with a fixed
 * "more" label and icon. Every other position binds the entity at that index, with its icon loaded
 * through ImageLoader.
 */
package com.drabetro.cloud.politicalofficialaccount.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.helpers.ServiceNavigator;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.drabetro.cloud.utils.ImageLoader;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

import ynurl.cxcn.com.R;

public class ServiceItemHelper {
    public static RecyclerViewWithHeaderFooter.ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_service_item_view, parent, false);
        return new ServiceViewHolder(view);
    }

    // With more-service support, the position after the last entity shows the "more" item
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.ItemViewHolder viewHolder, List<POAServiceEntity> entity,
                                      int position, boolean isSupportMoreService) {
        ServiceViewHolder holder = (ServiceViewHolder) viewHolder;
        // For example, with 4 entities and support on, positions 0-3 show entities and 4 shows
        // "more". With support off, position 4 reaches entity.get(4) and throws.
        if (isSupportMoreService && position == entity.size()) {
            holder.bind(null, true);
        } else {
            holder.bind(entity.get(position), false);
        }
    }

    public static void openService(Context context, POAServiceEntity entity) {
        // The local flag is true only when getLocal() is exactly 1.
        ServiceNavigator.openService(context, entity.getName(), entity.getFrom(), entity.getLocal() == 1, entity.getPageSource());
    }

    public static class ServiceViewHolder extends RecyclerViewWithHeaderFooter.ItemViewHolder {
        private ImageView iconView;
        private TextView nameView;

        public ServiceViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.service_icon);
            nameView = (TextView) view.findViewById(R.id.service_name);
        }

        /**
         * Despite its name, the boolean here means "this is the more row". entity is null only in
         * that case and is not read.
         */
        public void bind(POAServiceEntity entity, boolean isSupportMoreService) {
            if (isSupportMoreService) {
                nameView.setText(R.string.more_service);
                iconView.setImageResource(R.drawable.poa_service_more);
            } else {
                // The icon is loaded through ImageLoader with the list display options.
                ImageLoader.displayImage(entity.getIco(), iconView, ImageOptionsUtils.getListOptions(19));
                nameView.setText(entity.getName());
            }
        }
    }
}
