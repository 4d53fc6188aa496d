package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under its shrunk names, which no registry serves
 * here: each shrunk member hands on to the platform Fragment.
 */
public class h extends Fragment {

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreate */
    public void f(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** onActivityCreated */
    public void h(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** onResume */
    public void k() {
        super.onResume();
    }

    /** onDestroy */
    public void o() {
        super.onDestroy();
    }

    /** getActivity */
    public final Activity d() {
        return getActivity();
    }

    /** getResources */
    public final Resources e() {
        return getResources();
    }

    /** getView */
    public final View i() {
        return getView();
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        f(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        h(savedInstanceState);
    }

    @Override
    public void onResume() {
        k();
    }

    @Override
    public void onDestroy() {
        o();
    }
}
