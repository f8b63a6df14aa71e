/*
 * Base fragment for main tab pages. The host activity must implement BackHandledCallback, or
 * onCreate throws. Each instance builds its view once, through createView, and reuses it. lazyLoad
 * runs once per instance. The fragment tells the host it is selected each time it becomes visible
 * to the user.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinix.yaodongli.app.callback.BackHandledCallback;

public abstract class BackHandledFragment extends Fragment {

    protected BackHandledCallback host;
    /**
     * Set before the first lazyLoad call. It is never reset here, so a recreated view does not
     * reload the data.
     */
    protected boolean dataLoaded;
    /**
     * True once onCreate has set host. setUserVisibleHint calls that come earlier are ignored,
     * because host would still be null.
     */
    private boolean attached;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledCallback)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.host = (BackHandledCallback) getActivity();
            attached = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned on later calls too, so subclasses build their layout only
        // once.
        if (rootView == null) {
            rootView = createView(inflater);
        }
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataLoaded) {
            dataLoaded = true;
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    @Override
    public void onDestroyView() {
        // The cached view is removed from its old container so the next onCreateView can return it
        // into a new one. A view with a parent cannot be added again.
        super.onDestroyView();
        ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (attached && isVisibleToUser) {
            host.setSelectedFragment(this);
        }
    }
}
