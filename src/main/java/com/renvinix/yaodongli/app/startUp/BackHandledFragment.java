/*
 * Base fragment that registers itself with its host activity as the selected fragment for back
 * handling once it becomes visible. Subclasses supply createView, initData and onBackPressed; the
 * root view is built once and reused, and initData runs once per instance after the activity is
 * created.
 */
package com.renvinix.yaodongli.app.startUp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BackHandledFragment extends Fragment{

    protected BackHandledInterface backHandledInterface;
    private boolean created;
    private View rootView;

    protected abstract boolean onBackPressed();

    protected abstract void initData();

    protected abstract View createView(LayoutInflater inflater);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking the host here makes attaching to an activity without BackHandledInterface fail
        // at creation.
        if(!(getActivity() instanceof  BackHandledInterface)){
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }else{
            this.backHandledInterface = (BackHandledInterface)getActivity();
        }
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = createView(inflater);
        }
        return  rootView;
    }

    /**
     * Fragment是否被初始化过了
     */
    protected boolean initialized;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(!this.initialized){
            initialized = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its parent so a later onCreateView can return it again
        // without it already having a parent.
        ViewGroup mRootLayout = (ViewGroup)rootView.getParent();
        mRootLayout.removeView(rootView);
    }

    /**
     * Fragment对用户可见时，将自身交给托管的Activity
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // created guards against visibility hints that arrive before onCreate, while
        // backHandledInterface is still null.
        if(created && isVisibleToUser){
            backHandledInterface.setSelectedFragment(this);
        }
    }
}
