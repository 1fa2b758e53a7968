package app.storage;

import android.view.View;

public final class ViewFinder {
    private ViewFinder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup rootViewGroup = (android.view.ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = (T) rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public static <T extends View> T find(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findView(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findViewByIdName(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findOrNull(View rootView, int id) {
        return findChildView(rootView, id);
    }

    public static <T extends View> T findViewOrNull(View rootView, int id) {
        return findChildView(rootView, id);
    }
}
