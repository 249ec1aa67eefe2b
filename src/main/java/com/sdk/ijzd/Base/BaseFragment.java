/*
 * Abstract fragment base that stores the context when the view is created and calls the subclass's
 * initView from onViewCreated, after the view exists. Subclasses share pendingTotal, pendingAmount
 * and cid as public fields, with cid starting at "0".
 */
package com.sdk.ijzd.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Context context;

    public double pendingTotal;

    public double pendingAmount;

    public String cid = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public abstract void initView();

}
