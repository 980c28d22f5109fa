/*
 * Holds one platform setting: name, API, API version, group, a condition per mode and a list of
 * filters. It is built up across modes the same way as UiParameter: the copy constructor clears
 * the name, the first merge fills the basic fields, and every merge adds mode conditions.
 * uiPlatformSettingIsEqual compares basic fields, then mode condition names, then filters. Filters
 * are matched by id, and a lone empty filter is treated as equal to no filter at all.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UiPlatformSetting {

  /**
   * The comparison helpers log each mismatch at debug level.
   */
  static final Logger LOG = LogManager.getLogger(UiPlatformSetting.class.getName());

  private String name;

  private String api;

  private String apiVersion;

  private String groupName;

  /**
   * Keyed by mode name, holding one condition per mode.
   */
  private Map<String, UiCondition> modeConditionList;

  /**
   * Filter ids are read by getNextFilterId and used as keys when two settings' filters are
   * compared.
   */
  private List<UiFilter> filterList;

  public UiPlatformSetting(String platformSettingName, String groupName) {
    this.name = platformSettingName;
    this.groupName = groupName;
    api = "";
    apiVersion = "";
    modeConditionList = new HashMap<>();
    filterList = new ArrayList<>();
  }

  /**
   * The name is reset to empty so the first merge fills the basic fields. api, apiVersion and
   * group are kept, mode conditions are copied into a new map, and filters start empty until merge
   * takes the source's list.
   */
  public UiPlatformSetting(UiPlatformSetting platformSetting){
    this.name = "";
    this.api = platformSetting.getApi();
    this.apiVersion = platformSetting.getApiVersion();
    this.groupName = platformSetting.getGroupName();
    this.modeConditionList = new HashMap<>(platformSetting.getModeConditionList());
    this.filterList = new ArrayList<>();
  }

  /**
   * Returns one more than the largest id present, or 0 for an empty list. Gaps are not reused: ids
   * 0 and 5 give 6.
   */
  public int getNextFilterId() {
    int filterIdMax = -1;

    if (!filterList.isEmpty()) {
      for (UiFilter filter : filterList) {
        if (filter.getFilterId() > filterIdMax) {
          filterIdMax = filter.getFilterId();
        }
      }
    }
    return filterIdMax + 1;
  }

  public void addModeCondition(String modeName, UiCondition uiCondition) {
    modeConditionList.put(modeName, uiCondition);
  }

  public void addFilter(UiFilter uiFilter) {
    filterList.add(uiFilter);
  }

  public void removeFilter(UiFilter uiFilter) {
    filterList.remove(uiFilter);
  }

  public void removeMode(String modeName) {
    modeConditionList.remove(modeName);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getApi() {
    return api;
  }

  public void setApi(String api) {
    this.api = api;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public void setApiVersion(String apiVersion) {
    this.apiVersion = apiVersion;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public String getId() {
    // Example: name S and group G give "S : G".
    return name + " : " + groupName;
  }

  public Map<String, UiCondition> getModeConditionList() {
    return modeConditionList;
  }

  public void setModeConditionList(Map<String, UiCondition> modeConditionList) {
    this.modeConditionList = modeConditionList;
  }

  public void setModeCondition(String modeName, UiCondition condition) {

    this.modeConditionList.put(modeName, condition);
  }

  public List<UiFilter> getFilterList() {
    return filterList;
  }

  public void setFilterList(List<UiFilter> filterList) {
    this.filterList = filterList;
  }

  // merge with attributes from same ui platform setting from another mode
  public void merge(UiPlatformSetting uiPlatformSetting) {

    // Basic fields
    if (this.name.equals("")) {
      // Runs only while the name is empty. The filter list adopted here is the source's own list
      // object. The putAll that follows runs on every merge and replaces any mode already present.
      this.name = uiPlatformSetting.getName();
      this.api = uiPlatformSetting.getApi();
      this.apiVersion = uiPlatformSetting.getApiVersion();
      this.groupName = uiPlatformSetting.getGroupName();
      this.filterList = uiPlatformSetting.getFilterList();
    }

    // Condition
    modeConditionList.putAll(uiPlatformSetting.getModeConditionList());
  }

  private boolean uiPlatformSettingBasicFieldsAreEqual(UiPlatformSetting uiPlatformSetting) {
    if (!name.equals(uiPlatformSetting.getName())) {
      LOG.debug("Name:" + name + " != " + uiPlatformSetting.getName());
      return false;
    }

    if (!api.equals(uiPlatformSetting.getApi())) {
      LOG.debug("Api:" + api + " != " + uiPlatformSetting.getApi());
      return false;
    }

    if (!apiVersion.equals(uiPlatformSetting.getApiVersion())) {
      LOG.debug("ApiVersion:" + apiVersion + " != " + uiPlatformSetting.getApiVersion());
      return false;
    }

    if (!groupName.equals(uiPlatformSetting.getGroupName())) {
      LOG.debug("Group:" + groupName + " != " + uiPlatformSetting.getGroupName());
      return false;
    }

    return true;
  }

  /**
   * Conditions are compared by name only. A null condition on either side counts as a difference.
   */
  private boolean uiPlatformSettingConditionsAreEqual(UiPlatformSetting uiPlatformSetting) {
    // Ui conditions
    Map<String, UiCondition> otherModeConditionList = uiPlatformSetting.getModeConditionList();

    if (modeConditionList.size() != otherModeConditionList.size()) {
      LOG.debug("Conditions Lists sizes differ");
      return false;
    }

    for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {

      String modeName = entry.getKey();
      if (modeConditionList.get(modeName) == null || otherModeConditionList.get(modeName) == null
          || !modeConditionList.get(modeName).getName().equals(otherModeConditionList.get(modeName).getName())) {
        LOG.debug("Conditions List:" + modeConditionList + " != " + otherModeConditionList);
        return false;
      }
    }
    return true;
  }

  // lists whose sizes differ are still equivalent when the only filter is an empty one
  private boolean filtersDifferentSizesButEquivalent(List<UiFilter> otherfilterList) {
    // The sizes sum to 1 only when one list is empty and the other holds a single filter, and that
    // pair counts as equal when the single filter is empty. Example: [] against [empty filter]
    // gives true, while [] against [f1, f2] gives false.
    if ((otherfilterList.size() + filterList.size()) == 1) {
      if ((otherfilterList.size() == 1) && otherfilterList.get(0).isEmptyFilter()) {
        return true;
      } else if ((filterList.size() == 1) && filterList.get(0).isEmptyFilter()) {
        return true;
      }
    }

    LOG.debug("Filters Lists sizes differ");

    return false;
  }

  /**
   * Called only with lists of the same size, so index i is valid in both. Filters are keyed by id,
   * and a repeated id keeps only the last filter. The map sizes can then differ even though the
   * list sizes agree, which counts as a difference. Filters with matching ids compare their inner
   * filters with uiFilterIsEqual.
   */
  private boolean filtersWithSameContent(List<UiFilter> otherfilterList) {

    Map<Integer, UiFilter> filterMap = new HashMap<>();
    Map<Integer, UiFilter> otherFilterMap = new HashMap<>();
    for (int i = 0; i < filterList.size(); i++) {
      filterMap.put(filterList.get(i).getFilterId(), filterList.get(i));
      otherFilterMap.put(otherfilterList.get(i).getFilterId(), otherfilterList.get(i));
    }

    if (otherFilterMap.size() != filterMap.size()) {
      LOG.debug("Filter Lists sizes differ");
      return false;
    }

    for (Map.Entry<Integer, UiFilter> entry : filterMap.entrySet()) {

      Integer filterId = entry.getKey();

      if (!otherFilterMap.containsKey(filterId)) {
        LOG.debug("Filters differ: same list size, but not same keys/id");
        return false;
      }

      if (!otherFilterMap.get(filterId).getUifilter().uiFilterIsEqual(filterMap.get(filterId).getUifilter())) {
        LOG.debug("Filters differ:" + otherFilterMap.get(filterId).getUifilter() + " != " + filterMap.get(filterId).getUifilter());
        return false;
      }

    }

    return true;
  }

  private boolean uiPlatformSettingFiltersAreEqual(UiPlatformSetting uiPlatformSetting) {
    List<UiFilter> otherfilterList = uiPlatformSetting.getFilterList();
    if (otherfilterList.size() != filterList.size()) {
      return filtersDifferentSizesButEquivalent(otherfilterList);
    } else {
      return filtersWithSameContent(otherfilterList);
    }
  }

  /**
   * Checks basic fields, then conditions, then filters, and stops at the first check that fails.
   */
  public boolean uiPlatformSettingIsEqual(UiPlatformSetting uiPlatformSetting) {
    if (!uiPlatformSettingBasicFieldsAreEqual(uiPlatformSetting)) {
      return false;
    }

    // Conditions
    if (!uiPlatformSettingConditionsAreEqual(uiPlatformSetting)) {
      return false;
    }

    // filters Lists
    return uiPlatformSettingFiltersAreEqual(uiPlatformSetting);
  }

  @Override
  public String toString() {
    // The mode conditions and filters are printed through the map's and the elements' own
    // toString.
    return "\nUiPlatformSetting{" + "name=" + name + "\napi=" + api + "\napiVersion=" + apiVersion + "\ngroupName=" + groupName
        + "\nmodeConditionList=" + modeConditionList + "\nfilterList=" + filterList;
  }
}
