package app.editor.ui.filter;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * A named filter in a category, described by an ordered list of rule strings.
 */
public final class FilterPreset {

  public String categoryName;
  public ArrayList<String> filterRules;
  public String filterName;

  public FilterPreset(ArrayList<String> filterRules, String filterName, String categoryName) {
    Intrinsics.checkNotNullParameter(filterRules, "filterRules");
    Intrinsics.checkNotNullParameter(filterName, "filterName");
    Intrinsics.checkNotNullParameter(categoryName, "categoryName");
    this.filterRules = filterRules;
    this.filterName = filterName;
    this.categoryName = categoryName;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof FilterPreset) {
        FilterPreset sofFilter = (FilterPreset) obj;
        if (Intrinsics.areEqual(this.filterRules, sofFilter.filterRules) && Intrinsics.areEqual(this.filterName, sofFilter.filterName) && Intrinsics.areEqual(this.categoryName, sofFilter.categoryName)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    ArrayList<String> arrayList = this.filterRules;
    int i = 0;
    int hashCode = (arrayList != null ? arrayList.hashCode() : 0) * 31;
    String str = this.filterName;
    int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
    String str2 = this.categoryName;
    if (str2 != null) {
      i = str2.hashCode();
    }
    return hashCode2 + i;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Filter(filterRules=");
    sb.append(this.filterRules);
    sb.append(", filterName=");
    sb.append(this.filterName);
    sb.append(", categoryName=");
    sb.append(this.categoryName);
    sb.append(")");
    return sb.toString();
  }
}
