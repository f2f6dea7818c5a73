package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Overlay above the content that shows a page with a "Close" button that hides it again.
 */
public class SGInterjectionOverlay extends FrameLayout {

  private final WebView page;

  public SGInterjectionOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.WHITE);
    page = new WebView(context);
    addView(page);
    Button close = new Button(context);
    close.setText("Close");
    close.setOnClickListener(view -> setVisibility(GONE));
    addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.TOP | Gravity.END));
  }

  /** Show the page with the given URL. */
  public void show(String url) {
    page.loadUrl(url);
    setVisibility(VISIBLE);
  }
}
