/*
 * A filter of a platform setting, built either from the UI's UiFilter or from a BspDependency read
 * from the IP mode, and turned back into a UiFilter for display. It holds the IP and mode it
 * selects and the files it brings; only the file list can change after construction.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiFilter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter of a platform setting: the IP and mode it selects, with a comment, and the files it
 * brings.
 */
public class MxFilter {

    private final int filterId;
    private final String comment;
    private final String ipName;
    private final String modeName;
    /**
     * Replaced as a whole by setMxFilesList; the getter returns this live list.
     */
    private List<MxFile> mxFilesList = new ArrayList<>();

    /**
     * Copies each UI file into an MxFile, keeping the UI's order.
     */
    MxFilter(UiFilter uiFilter) {
        filterId = uiFilter.getFilterId();
        comment = uiFilter.getComment();
        ipName = uiFilter.getIpName();
        modeName = uiFilter.getModeName();
        for (UiFilter.UiFile uiFile : uiFilter.getFileList()) {
            mxFilesList.add(new MxFile(uiFile.getName(), uiFile.getCategory(), uiFile.getAttr()));
        }
    }

    /**
     * Built from a dependency, the filter starts with no files.
     */
    MxFilter(int filterId, BspDependency bspDependency) {
        this.filterId = filterId;
        comment = bspDependency.getComment();
        ipName = bspDependency.getIpName();
        modeName = bspDependency.getModeName();
    }

    int getFilterId() {
        return filterId;
    }

    String getComment() {
        return comment;
    }

    String getIpName() {
        return ipName;
    }

    String getModeName() {
        return modeName;
    }

    List<MxFile> getMxFilesList() {
        return mxFilesList;
    }

    void setMxFilesList(List<MxFile> mxFilesList) {
        this.mxFilesList = mxFilesList;
    }

    /**
     * A new UiFilter with copies of the files, so changes on the UI side do not reach this list.
     */
    UiFilter getUiFilter() {
        List<UiFilter.UiFile> uiFileList = new ArrayList<>();
        for (MxFile mxFile : mxFilesList) {
            uiFileList.add(new UiFilter.UiFile(mxFile.getName(), mxFile.getCategory(), mxFile.getAttr()));
        }
        return new UiFilter(filterId, comment, ipName, modeName, uiFileList);
    }
}
