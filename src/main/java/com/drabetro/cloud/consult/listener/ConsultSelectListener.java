package com.drabetro.cloud.consult.listener;

/**
 * Told by the consult edit page's fragments when the form's readiness changes: the select
 * fragment reports whether a department is chosen, the submit fragment whether the form can go.
 */
public interface ConsultSelectListener {

    /**
     * Separate from onSubmitStateChanged, because a chosen department alone does not mean the form
     * can go.
     */
    void onSelectChanged(boolean selected);

    void onSubmitStateChanged(boolean canSubmit);
}
