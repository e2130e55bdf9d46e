package com.cyvotia.app477335.config;

/**
 * App config representation of a piece of content or "section".
 * 
 */
public final class ModuleEntry {
  /**
   * Filled in by ConfigSource.parseModules. Absent string fields stay null, and the URL is also
   * the entry's key in the module map.
   */
  private String title;
  private String iconName;
  private String url;
  private String type;
  private String cssSnippet;
  private String jsSnippet;

  /**
   * @return The human-readable title of the module to display
   */
  public final String getTitle() {
    return title;
  }

  /**
   * Sets the title of the module, to be shown in lists or on page headings.
   * @param title
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return The filename (not the full path) of the module's menu icon.
   */
  public final String getIconName() {
    // SectionAdapter resolves this name under tabbar_images/ in the assets.
    return iconName;
  }

  /**
   * @param iconName The filename (not the full path) of the module's menu icon.
   */
  public final void setIconName(String iconName) {
    this.iconName = iconName;
  }

  /**
   * @return The URL where the module is located online
   */
  public final String getUrl() {
    return url;
  }

  /**
   * Sets the URL where the module is located.
   * @param url
   */
  public final void setUrl(String url) {
    this.url = url;
  }

  /**
   * @return The type of the module
   */
  public final String getType() {
    // SectionClickListener maps this string to a view id through ViewSwitcherComponent.idFor.
    return type;
  }

  /**
   * Sets the module's type
   */
  public final void setType(String type) {
    this.type = type;
  }
  
  public final String getCssSnippet () {
    return cssSnippet;
  }
  
  public final void setCssSnippet (String css) {
    this.cssSnippet = css;
  }
  
  public final String getJsSnippet () {
    return jsSnippet;
  }
  
  public final void setJsSnippet (String js) {
    this.jsSnippet = js;
  }
}
