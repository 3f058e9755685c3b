package com.jalrolor.app.card.database;

import com.google.zxing.Result;

public final class DisplayLabel {
  private  final Result source;
  private final String title;
  private final String subtitle;

  public DisplayLabel(Result source, String title, String subtitle) {
    super();
    this.source = source;
    this.title = title;
    this.subtitle = subtitle;
  }

  public Result getSource() {
    return source;
  }

  public String toDisplayString() {
    StringBuilder result = new StringBuilder();
    // An empty or null title falls back to source.getText(); the subtitle is appended after " : " only
    // when non-empty, e.g. "Home : Main St".
    if (title != null && title.length() != 0) {
      result.append(title);
    } else {
      result.append(source.getText());
    }
    if (subtitle != null && subtitle.length() > 0) {
      result.append(" : ").append(subtitle);
    }
    return result.toString();
  }
  
}
