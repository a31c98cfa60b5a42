// Stand-in for afinal's AjaxCallBack (library not served): callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /** Whether onLoading is reported during a download. */
    public boolean isProgress() { return true; }

    /** Least interval between two onLoading reports, in milliseconds. */
    public int getRate() { return 1000; }

    public void onStart() { }

    public void onLoading(long count, long current) { }

    public void onSuccess(T t) { }

    public void onFailure(Throwable t, int errorNo, String strMsg) { }
}
