package com.jalrolor.app.card.database;

import com.a.a.n;

public final class DisplayLabel {
  private  final n source;
  private final String title;
  private final String subtitle;

  public DisplayLabel(n source, String title, String subtitle) {
    super();
    this.source = source;
    this.title = title;
    this.subtitle = subtitle;
  }

  public n getSource() {
    return source;
  }

  public String toDisplayString() {
    StringBuilder result = new StringBuilder();
    // An empty or null title falls back to source.a(); the subtitle is appended after " : " only
    // when non-empty, e.g. "Home : Main St".
    if (title != null && title.length() != 0) {
      result.append(title);
    } else {
      result.append(source.a());
    }
    if (subtitle != null && subtitle.length() > 0) {
      result.append(" : ").append(subtitle);
    }
    return result.toString();
  }
  
}
