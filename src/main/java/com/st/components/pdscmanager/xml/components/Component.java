package com.st.components.pdscmanager.xml.components;

import java.util.Objects;

/**
 * Identity of a pdsc component: Cclass, Cgroup, Csub, Cvariant, Cversion and the name of the bundle
 * it belongs to ("" when none). Used as a map key, so two components with the same attributes are
 * equal.
 */
public class Component {

    /// Class parameters

    // Cclass
    private String          m_sCClass;

    // Cgroup
    private String          m_sCGroup;

    // Csub
    private String          m_sCSub;

    // Cvariant
    private String          m_sCVariant;

    // Cversion
    private String          m_sCVersion;

    // Name of the parent bundle
    private String          m_sParentBundleName;

    /// Methods

    // Component constructor
    public Component(String sCClass, String sCGroup, String sCSub, String sCVariant, String sCVersion,
            String sParentBundleName) {

        m_sCClass           = sCClass;
        m_sCGroup           = sCGroup;
        m_sCSub             = sCSub;
        m_sCVariant         = sCVariant;
        m_sCVersion         = sCVersion;
        m_sParentBundleName = sParentBundleName;
    }

    public String getCClass() {

        return m_sCClass;
    }

    public String getCGroup() {

        return m_sCGroup;
    }

    public String getCSub() {

        return m_sCSub;
    }

    public String getCVariant() {

        return m_sCVariant;
    }

    public String getCVersion() {

        return m_sCVersion;
    }

    public String getParentBundleName() {

        return m_sParentBundleName;
    }

    @Override
    public boolean equals(Object clObject) {

        // instanceof makes null unequal and lets a subclass instance compare by these fields
        // alone.
        if (!(clObject instanceof Component)) {
            return false;
        }
        Component clComponent = (Component) clObject;
        // Null attributes match only null, so "" and null are different components.
        return Objects.equals(m_sCClass, clComponent.m_sCClass) && Objects.equals(m_sCGroup, clComponent.m_sCGroup)
                && Objects.equals(m_sCSub, clComponent.m_sCSub) && Objects.equals(m_sCVariant, clComponent.m_sCVariant)
                && Objects.equals(m_sCVersion, clComponent.m_sCVersion)
                && Objects.equals(m_sParentBundleName, clComponent.m_sParentBundleName);
    }

    @Override
    public int hashCode() {

        // These are the same six fields equals uses, as hashed keys need. No setter exists, so the
        // hash never changes while the object is in a map.
        return Objects.hash(m_sCClass, m_sCGroup, m_sCSub, m_sCVariant, m_sCVersion, m_sParentBundleName);
    }
}
