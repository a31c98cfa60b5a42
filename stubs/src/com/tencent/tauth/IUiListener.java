// Stand-in for the QQ open SDK's IUiListener (library not served): answer of a QQ sign-in/share/user-info call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
