/*
 * Connects WebView page events to a PageListener and routes navigations. http and https links load
 * in the same view; the app's own scheme or host and weixin links go out as VIEW intents; anything
 * else gets the default handling. A main-frame error during a load sets pageFailed, which
 * onPageStarted clears and onPageFinished reads to choose between onPageFinished and onPageError;
 * the error path first stops and blanks the view. Certificate errors open a dialog whose buttons
 * pass the SslErrorHandler to ProceedListener or CancelListener.
 */
package app.jalnenia.timeline.common.delegate;

import app.jalnenia.timeline.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;

import java.util.Locale;

/**
 * 自定义WebViewClient，用于处理WebView的加载、认证和页面交互等.
 */
public final class CustomWebViewClient extends WebViewClient {
	/**
	 * Set only by main-frame errors and reset at each page start, so one failed load does not mark
	 * later ones.
	 */
	private boolean pageFailed;
	private PageListener listener;

	public CustomWebViewClient(PageListener listener) {
		super();
		this.listener = listener;
	}

	private final void clearPage(final WebView view) {
		view.stopLoading();
		view.clearView();
	}

	private final boolean isAppScheme(String url) {
		boolean containsJalnenia = false;
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			String str = uri.getScheme();
			if (str != null) {
				Locale locale = Locale.ROOT;
				str = str.toLowerCase(locale);
			} else {
				str = null;
			}
			if ("jalnenia".equals(str)) {
				containsJalnenia = true;
			} else {
				uri = Uri.parse(url);
				String uriHost = uri.getHost();
				if (uriHost != null) {
					Locale locale = Locale.ROOT;
					uriHost = uriHost.toLowerCase(locale);
				}
				if ("timeline.example".equals(uriHost)) {
					containsJalnenia = true;
				}
			}
		}
		return containsJalnenia;
	}

	private final boolean isHttpUrl(String url) {
		if (TextUtils.isEmpty(url) || isAppScheme(url)) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if (scheme != null) {
			scheme = scheme.toLowerCase(Locale.ROOT);
		}
		return "http".equals(scheme) || "https".equals(scheme);
	}

	private final boolean isWeixinLink(String url) {
		return !TextUtils.isEmpty(url) &&
				url.startsWith("weixin://");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (!pageFailed) {
			PageListener l = listener;
			if (null != l) {
				l.onPageFinished(url);
			}
		} else {
			clearPage(view);
			PageListener l = listener;
			if (null != l) {
				l.onPageError(url);
			}
		}

		// Runs after the success or the error callback, on every finish.
		PageListener l = listener;
		if (null != l) {
			l.onPageUpdated(url);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap bitmap) {
		super.onPageStarted(view, url, bitmap);
		pageFailed = false;

		PageListener l = listener;
		if (l != null) {
			l.onPageStarted(url);
		}
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		super.onReceivedError(view, request, error);

		// Failed subresources such as images or scripts are ignored; only the main document marks
		// the page failed.
		if (request.isForMainFrame()) {
			pageFailed = true;
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		Context context = view.getContext();

		// Let the user decide whether to continue despite the certificate error
		MaterialDialog dialog = new MaterialDialog(context, ModalDialog.INSTANCE);
		dialog.message(Integer.valueOf(R.string.ssl_error_message), null, null);
		dialog.positiveButton(Integer.valueOf(R.string.ssl_error_continue), null, new ProceedListener(handler));
		dialog.negativeButton(Integer.valueOf(R.string.ssl_error_cancel), null, new CancelListener(handler));
        // Back presses and outside touches cannot close the dialog, so the handler is answered
        // through one of its two buttons.
        dialog.cancelable(false);
        dialog.cancelOnTouchOutside(false);
        dialog.show();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		Uri uri;

		String url = request.getUrl().toString();
		if (isHttpUrl(url)) {
			view.loadUrl(request.getUrl().toString());
			// Returning true after loadUrl tells WebView that this client has handled the
			// navigation itself.
			return true;
		}

		url = request.getUrl().toString();
		if (isAppScheme(url)) {
			try {
				Context context = view.getContext();
				uri = Uri.parse(request.getUrl().toString());
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(intent);
            } catch (Throwable ignored) {
			}
			return true;
		}

		url = request.getUrl().toString();
		if (isWeixinLink(url)) {
			try {
				Intent intent = new Intent("android.intent.action.VIEW", request.getUrl());
				view.getContext().startActivity(intent);
			} catch (Throwable ignored) {
			}
			return true;
		}

		// Any other URL, for example "mailto:", is left to the default WebViewClient decision.
		return super.shouldOverrideUrlLoading(view, request);
	}
}
