/*
 * Models one platform setting: a named API with version, placed in a group of the fixed "Platform
 * Settings" tab in the platform-setting MxTabs, guarded by a shared mode condition, and holding a
 * list of filters (IP name, mode name, files). It is built either from UI data with its filters,
 * or from a BspDependency and then given filters one by one through addFilter.
 * getUiPlatformSetting feeds the UI. generateBspDependency and generateRefBspComponent each
 * produce output for a single filter id, so a caller writes one pair per filter.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MxPlatformSetting {
    // To get a logger using Log4j
    static final Logger LOG = LogManager.getLogger(MxPlatformSetting.class.getName());

    private String platformSettingName;
    private String api;
    private String apiVersion;
    private MxGroup mxGroup;
    private MxCondition mxCondition;
    /**
     * Filters identified by integer id; the generate methods select one by id.
     */
    private List<MxFilter> mxFilterList;

    // constructor for created platformSetting
    MxPlatformSetting(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
        MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
        platformSettingName = uiPlatformSetting.getName();
        api = uiPlatformSetting.getApi();
        apiVersion = uiPlatformSetting.getApiVersion();
        MxTab mxTab = mxTabs.addTab("Platform Settings");
        mxGroup = mxTabs.addGroup(mxTab, uiPlatformSetting.getGroupName());
        this.mxCondition = mxCondition;

        mxFilterList = new ArrayList<>();
        for (UiFilter uiFilter : uiPlatformSetting.getFilterList()) {
            mxFilterList.add(new MxFilter(uiFilter));
        }
    }

    // constructor for MxProject
    MxPlatformSetting(BspDependency bspDependency) {
        MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
        platformSettingName = bspDependency.getName();
        api = bspDependency.getApi();
        apiVersion = bspDependency.getApiVersion();
        mxFilterList = new ArrayList<>();
        MxTab mxTab = mxTabs.addTab("Platform Settings");
        mxGroup = mxTabs.addGroup(mxTab, bspDependency.getGroupName());
        IpModeCondition ipModeCondition = bspDependency.getCondition();
        if (ipModeCondition != null) {
            mxCondition = AppController.getMxConditions().addCondition(ipModeCondition.getName(),
                    ipModeCondition.getExpression());

        } else {
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
        }
    }

    /**
     * The new filter id is one above the largest existing id. Ids 1 and 3 give 4, and an empty
     * list gives 1, so ids stay distinct even after gaps.
     */
    void addFilter(BspDependency bspDependency, List<MxFile> mxFilesList) {
        int filterIdMax = 0;
        for (MxFilter mxFilter : mxFilterList) {
            if (mxFilter.getFilterId() > filterIdMax) {
                filterIdMax = mxFilter.getFilterId();
            }
        }
        MxFilter mxFilter = new MxFilter(filterIdMax + 1, bspDependency);
        mxFilter.setMxFilesList(mxFilesList);
        mxFilterList.add(mxFilter);
    }

    /**
     * The filter list is cleared and rebuilt from the UI, so each filter's id comes from its
     * UiFilter.
     */
    void update(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
        MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
        platformSettingName = uiPlatformSetting.getName();
        api = uiPlatformSetting.getApi();
        apiVersion = uiPlatformSetting.getApiVersion();
        MxTab mxTab = mxTabs.addTab("Platform Settings");
        mxGroup = mxTabs.addGroup(mxTab, uiPlatformSetting.getGroupName());
        this.mxCondition = mxCondition;

        mxFilterList.clear();
        for (UiFilter uiFilter : uiPlatformSetting.getFilterList()) {
            mxFilterList.add(new MxFilter(uiFilter));
        }
    }

    /**
     * Returns true only when this setting used oldCondition (by equals). It expects mxCondition to
     * be set, since equals is called on it directly.
     */
    boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {
        boolean updated = false;
        if (mxCondition.equals(oldCondition)) {
            mxCondition = newCondition;
            updated = true;
        }
        return updated;
    }

    /**
     * A null condition is replaced by a registered "Always" one and kept, the same way as in
     * MxParam.
     */
    UiPlatformSetting getUiPlatformSetting() {
        UiPlatformSetting uiPlatformSetting = new UiPlatformSetting(platformSettingName, mxGroup.getGroupName());
        uiPlatformSetting.setApi(api);
        uiPlatformSetting.setApiVersion(apiVersion);
        if (mxCondition != null) {
            uiPlatformSetting.addModeCondition("MODENAME", mxCondition.getUiCondition());
        } else {
            mxCondition = AppController.getMxConditions().addCondition("Always", "");
            uiPlatformSetting.addModeCondition("MODENAME", mxCondition.getUiCondition());
        }
        for (MxFilter mxFilter : mxFilterList) {
            uiPlatformSetting.addFilter(mxFilter.getUiFilter());
        }
        return uiPlatformSetting;
    }

    public String getName() {
        return platformSettingName;
    }

    MxGroup getMxGroup() {
        return mxGroup;
    }

    /**
     * Combines name and group, for example "Foo" in group "Bar" gives "Foo : Bar".
     */
    public String getId() {
        return platformSettingName + " : " + mxGroup.getGroupName();
    }

    MxCondition getMxCondition() {
        return mxCondition;
    }

    List<MxFilter> getMxFilterList() {
        return mxFilterList;
    }

    void setMxGroup(MxGroup mxGroup) {
        this.mxGroup = mxGroup;
    }

    /**
     * Uses the first filter with the given id. If none matches, it logs a fatal message with a
     * stack trace and returns null, so callers must handle null. A condition is attached only when
     * it is not "Always".
     */
    BspDependency generateBspDependency(int filterId) {
        BspDependency bspDependency = null;
        MxFilter mxFilterSelected = null;

        for (MxFilter mxFilter : mxFilterList) {
            if (mxFilter.getFilterId() == filterId) {
                mxFilterSelected = mxFilter;
                break;
            }
        }
        if (mxFilterSelected != null) {
            bspDependency = new BspDependency(platformSettingName, mxFilterSelected.getComment(),
                    mxFilterSelected.getIpName(), mxFilterSelected.getModeName());
            bspDependency.setApi(api);
            bspDependency.setApiVersion(apiVersion);
            bspDependency.setGroupName(mxGroup.getGroupName());
            if (!mxCondition.getName().equals("Always")) {
                IpModeCondition condition = new IpModeCondition(mxCondition.getExpression(false), "",
                        mxCondition.getName());
                bspDependency.setCondition(condition);
            }
        } else {
            LOG.fatal("Data inconsistency : no filter Id = " + filterId + " found for " + platformSettingName
                    + " platform setting", new Exception("Data inconsistency "));
        }
        return bspDependency;
    }

    /**
     * Uses the same filter lookup and null-on-miss as generateBspDependency. The filter's file
     * list may be null, in which case the component has no files.
     */
    RefBspComponent generateRefBspComponent(int filterId) {
        RefBspComponent refBspComponent = null;
        MxFilter mxFilterSelected = null;
        for (MxFilter filter : mxFilterList) {
            if (filter.getFilterId() == filterId) {
                mxFilterSelected = filter;
                break;
            }
        }

        if (mxFilterSelected != null) {
            refBspComponent = new RefBspComponent(platformSettingName, mxFilterSelected.getIpName(),
                    mxFilterSelected.getModeName());
            if (mxFilterSelected.getMxFilesList() != null) {
                for (MxFile mxFile : mxFilterSelected.getMxFilesList()) {
                    refBspComponent.addFile(mxFile.getName(), mxFile.getCategory(), mxFile.getAttr());
                }
            }
        } else {
            LOG.fatal("Data inconsistency : no filter Id = " + filterId + " found for " + platformSettingName
                    + " platform setting", new Exception("Data inconsistency "));
        }
        return refBspComponent;
    }
}
