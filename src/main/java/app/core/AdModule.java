package app.core;

import androidx.fragment.app.FragmentActivity;

/** The mini-app ad module; its handlers reach the page's activity through an ActivityProvider. */
public class AdModule {
    public interface ActivityProvider {
        FragmentActivity getActivity();
    }
}
