/*
 * Holds one define as four immutable strings (type, name, value, condition) and converts it
 * between the UI exchange form and the XML Defines form. Each constructor copies the four fields
 * from its source, and getUiDefine and generateDefines build new objects from them.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiDefine;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MxDefine {

    static final Logger LOG = LogManager.getLogger ( MxDefine.class.getName () );

    private final String type;
    private final String name;
    private final String value;
    private final String condition;


    public MxDefine (UiDefine uiDefine) {
        this.type      = uiDefine.getType ();
        this.name      = uiDefine.getName ();
        this.value     = uiDefine.getValue ();
        this.condition = uiDefine.getCondition ();
    }


    public MxDefine (Defines defines) {
        this.type      = defines.getType ();
        this.name      = defines.getName ();
        this.value     = defines.getValue ();
        this.condition = defines.getCondition ();
    }


    String getType () {
        return type ;
    }


    String getName () {
        return name ;
    }


    String getValue () {
        return value ;
    }


    String getCondition () {
        return condition ;
    }


    UiDefine getUiDefine () {
        // Passes an empty string as the fifth argument, which no field here stores.
        return new UiDefine ( this.type, this.name, this.value, this.condition, "" );
    }


    public Defines generateDefines () {
        // The Defines constructor takes only name and value, so type and condition are set
        // afterwards.
        final Defines defines = new Defines ( this.name, this.value);
        defines.setType ( this.type );
        defines.setCondition ( this.condition );
        return defines ;
    }
}
