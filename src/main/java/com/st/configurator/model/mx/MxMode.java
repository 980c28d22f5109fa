/*
 * Collects everything of one mode under its name: the names of its configs and its lists of
 * parameters, platform settings, config files and defines. Each getter returns the live list, and
 * MxRoot fills and edits them through these references.
 */
package com.st.configurator.model.mx;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode: the names of its configs, its parameters, platform settings, config files and defines.
 */
public class MxMode {

    private final String name;
    /**
     * Package-private: only MxRoot reads and fills the config names.
     */
    private final List<String> configNamesList = new ArrayList<>();
    private final List<MxParam> paramsList = new ArrayList<>();
    private final List<MxPlatformSetting> mxPlatformSettingsList = new ArrayList<>();
    private final List<MxConfigFile> mxConfigFilesList = new ArrayList<>();
    private final List<MxDefine> mxDefinesList = new ArrayList<>();

    /**
     * Only the name is fixed; the lists start empty.
     */
    MxMode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    List<String> getConfigNamesList() {
        return configNamesList;
    }

    public List<MxParam> getParamsList() {
        return paramsList;
    }

    public List<MxPlatformSetting> getMxPlatformSettingsList() {
        return mxPlatformSettingsList;
    }

    public List<MxConfigFile> getMxConfigFilesList() {
        return mxConfigFilesList;
    }

    public List<MxDefine> getMxDefinesList() {
        return mxDefinesList;
    }
}
