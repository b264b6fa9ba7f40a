/*
 * Fragment whose view is a JavaScript-enabled WebView opened on Facebook's mobile site.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/** Facebook's mobile site in a WebView that keeps followed links inside it. */
public class MyAccountFragment extends Fragment {
    /**
     * Set in onCreateView and null before it runs; it is public so other code can reach the page.
     */
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl("https://m.facebook.com/");
        return webView;
    }
}
