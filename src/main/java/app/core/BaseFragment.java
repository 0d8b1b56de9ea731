package app.core;

import androidx.fragment.app.Fragment;

/**
 * A fragment on a layout, with a state view for loading and errors. onLazyLoad runs the first time
 * the fragment is resumed, that is when its page is first shown.
 */
public abstract class BaseFragment extends Fragment {
    public StateView mStateView = new StateView();
    private boolean lazyLoaded;

    public BaseFragment(int layoutId) {
        super(layoutId);
    }

    public StateView getMStateView() {
        return mStateView;
    }

    public abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }
}
