/*
 * Share outcome callback: one method for success, one for cancel.
 */
package app.jalnenia.thirdparty.share;

public interface ShareCallback {

    void onSuccess();

    void onCancel();

}
