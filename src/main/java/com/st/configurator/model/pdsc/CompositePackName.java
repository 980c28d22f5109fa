package com.st.configurator.model.pdsc;

/**
 * The pack name, with what the project adds to it: its status (NO_STATUS,
 * FROM_SCRATCH_NOT_GENERATED, FROM_PACK_NOT_GENERATED, FROM_SCRATCH_GENERATED,
 * FROM_PACK_GENERATED) and its cube rules compliance (CUBE_RULES or NO_CUBE_RULES).
 */
public class CompositePackName {

    private final PdscRoot pdscRoot;
    /**
     * Kept as given; no check against the listed statuses.
     */
    private String projectStatus = "NO_STATUS";
    private String cubeRulesCompliance = "NO_CUBE_RULES";

    CompositePackName(final PdscRoot pdscRoot) {
        this.pdscRoot = pdscRoot;
    }

    /**
     * Read from the document on each call, trimmed; "" when the package has no name element.
     */
    public String getPackName() {
        return pdscRoot.getPackageChildText("name");
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(final String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public void setCubeRulesCompliance(final String cubeRulesCompliance) {
        this.cubeRulesCompliance = cubeRulesCompliance;
    }

    /**
     * Any value other than exactly "CUBE_RULES" counts as non compliant, including "" from a
     * missing attribute.
     */
    public boolean isCubeRulesCompliant() {
        return cubeRulesCompliance.equals("CUBE_RULES");
    }
}
