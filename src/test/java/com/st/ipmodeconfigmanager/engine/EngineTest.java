/*
 * Tests the Engine's XML round trip and its open failures. The first test derives modes and
 * configs from a small pdsc, adds parameters, a BSP dependency, a template, a define and a BSP
 * component, then saves. A fresh engine opens the project and must read every object back. Its
 * save to a second folder must then match the first files exactly. The second test checks that
 * openProject fails unless both files exist and parse.
 */
package com.st.ipmodeconfigmanager.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ImpXmlManager;
import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ValueCondition;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineTest {

    @TempDir
    Path dir;

    static Engine newEngine() {
        return new Engine(new ImpXmlManager(new IPModeFileManage(), new IPConfigFileManage(), new PdscPackages()));
    }

    @Test
    void generatedAndSavedFilesAreReadBackIntoTheSameObjects() throws Exception {
        Path pdsc = dir.resolve("p.pdsc");
        // One standalone component, and a bundle whose component takes its class and version from
        // the bundle.
        Files.writeString(pdsc, "<package><vendor>Acme</vendor><name>Kit</name><components>"
                + "<component Cclass='Board Support' Cgroup='Sensors' Csub='Temp' Cversion='1.0.0'/>"
                + "<bundle Cbundle='Nucleo' Cclass='Drivers' Cversion='2.0'><component Cgroup='Led' Cvariant='Fast'/></bundle>"
                + "</components></package>");
        Engine engine = newEngine();
        XmlManager xmlManager = engine.getXmlManager();
        xmlManager.setPath(pdsc.toString(), "pdsc");
        // Generation turns each pdsc component into a mode with its config and ref component.
        engine.generateModeConfigFiles(dir.toString());

        // the pdsc components give the modes, their configs and the ref components
        List<String> modeNames = new ArrayList<>();
        engine.getRefModesList().forEach(refMode -> modeNames.add(refMode.getName()));
        // The asserted names show the pattern: blanks become underscores in "Board
        // Support_Sensors_Temp", and the bundle gives "Nucleo" + "Cc" + "Drivers" + "_Led".
        assertEquals(List.of("Board_Support_Sensors_Temp", "NucleoCcDrivers_Led"), modeNames);
        IPConfigFileManage ipConfig = xmlManager.getIpconfigmanager();
        RefComponent led = ipConfig.getRefComponentList().get(1);
        // The bundle's Cclass and Cversion reach the component, with version "2.0" stored as
        // "2_0".
        assertEquals("NucleoCcDrivers/Led/2_0", led.getCclass() + "/" + led.getCgroup() + "/" + led.getCversion());
        // The variant is looked up under the normalized key "Fast:Fast" with an empty first
        // argument; index 0 means it was found.
        int index = led.indexOfSubComponent("", MxPackages.normalizePdscString("Fast:Fast"));
        assertEquals(0, index);
        // A module name is set here only to check that it survives the save and reopen.
        led.getSubComponent(index).setModuleName("LED");

        RefParameter refParameter = new RefParameter();
        refParameter.setParameterName("SPEED");
        refParameter.setType("list");
        refParameter.setTabName("Tab");
        refParameter.setVisible(false);
        refParameter.addPossibleValue("1", "slow");
        refParameter.addValueCondition(new ValueCondition("SPEED != 2", "no 2"));
        refParameter.addCondition(new IpModeCondition("LEVEL > 1", "level"));
        xmlManager.addRefParameter(refParameter);
        // The parameter goes to the bundle mode, under a condition named Fast.
        Parameter parameter = new Parameter("SPEED", true);
        parameter.addCondition(new IpModeCondition("SEM_A & SEM_B", "", "Fast"));
        xmlManager.addParameter("NucleoCcDrivers_Led", parameter);
        BspDependency bspDependency = new BspDependency("Io", "pins", "GPIO", "Output");
        bspDependency.setGroupName("BSP");
        bspDependency.setCondition(new IpModeCondition("SEM_A", "", "Only A"));
        xmlManager.addBspDependency("NucleoCcDrivers_Led", bspDependency);
        Argument argument = new Argument();
        argument.setName("SPEED");
        argument.setComment("Speed");
        // The arguments list is a mutable copy, since List.of alone cannot be changed.
        RefConfigFile refConfigFile = new RefConfigFile("led_conf", "led.ftl", "led.h", "header", new ArrayList<>(List.of(argument)));
        refConfigFile.setAdded(true);
        refConfigFile.getFile().setCondition("all");
        xmlManager.addTemplate("NucleoCcDrivers_Led", refConfigFile);
        Defines defines = new Defines("USE_LED", "1");
        defines.setType("define");
        ipConfig.getRefConfig("NucleoCcDrivers_Led").addDefines(defines);
        RefBspComponent refBspComponent = new RefBspComponent("Io", "GPIO", "Output");
        // The third argument is read back below as the file's attribute, "config".
        refBspComponent.addFile("io.c", "source", "config");
        xmlManager.setRefBspComponentList(List.of(refBspComponent));
        // The files go to dir/STM32CubeMX, which the comparison below reads.
        xmlManager.save();

        Engine reader = newEngine();
        assertTrue(reader.openProject(dir.toString()));
        // Index 1 is the bundle mode, following the generated order.
        RefMode refMode = reader.getRefModesList().get(1);
        assertEquals("NucleoCcDrivers_Led", refMode.getConfigForModeList().get(0).getName());
        Parameter readParameter = refMode.getParameters().get(0);
        assertEquals("Fast", readParameter.getCondition(0).getName());
        // On reading, the parameter's RefParameter is attached to it, so the definition is reached
        // through the mode.
        RefParameter readRef = readParameter.getRefParameterList().get(0);
        assertEquals(List.of(new PossibleValue("1", "slow")), readRef.getPossibleValues());
        assertEquals("no 2", readRef.getValueConditionList().get(0).getDiagnostic());
        assertEquals("LEVEL > 1", readRef.getConditionList().get(0).getExpression());
        assertFalse(readRef.isVisible());
        assertEquals("Only A", refMode.getBspDependencyList().get(0).getCondition().getName());
        IPConfigFileManage readConfig = reader.getXmlManager().getIpconfigmanager();
        RefConfigFile readFile = readConfig.getRefConfig("NucleoCcDrivers_Led").getRefConfigFileList().get(0);
        assertEquals("led.h/header/all", readFile.getFile().getName() + "/" + readFile.getFile().getCategory() + "/" + readFile.getFile().getCondition());
        // The whole Argument must compare equal, comment included.
        assertEquals(argument, readFile.getArguments().get(0));
        assertEquals("1", readConfig.getRefConfig("NucleoCcDrivers_Led").getDefinesList().get(0).getValue());
        assertEquals("config", readConfig.getRefBspComponentList().get(0).getFileList().get(0).getAttr());
        assertEquals("LED", readConfig.getRefComponentList().get(1).getSubComponent(0).getModuleName());

        // what was read writes the same files again
        Path copy = dir.resolve("copy");
        // With the "cubemx" kind, save writes straight into copy, so the folder is created first.
        reader.getXmlManager().setPath(copy.toString(), "cubemx");
        Files.createDirectories(copy);
        reader.getXmlManager().save();
        for (String file : List.of("IPModes.xml", "IPConfigs.xml")) {
            // Text equality: reading and saving again must not change a single character of either
            // file.
            assertEquals(Files.readString(dir.resolve("STM32CubeMX").resolve(file)), Files.readString(copy.resolve(file)));
        }
    }

    @Test
    void openProjectFailsOnAMissingOrMalformedFile() throws Exception {
        Engine engine = newEngine();
        // An empty folder, with no STM32CubeMX, makes the open fail.
        assertFalse(engine.openProject(dir.toString()));

        Path cubeMx = Files.createDirectories(dir.resolve("STM32CubeMX"));
        Files.writeString(cubeMx.resolve("IPModes.xml"), "<IPModes><RefMode Name='M'/></IPModes>");
        // the config file is still missing
        assertFalse(newEngine().openProject(dir.toString()));
        // An unclosed document must fail to open, not give a partial model.
        Files.writeString(cubeMx.resolve("IPConfigs.xml"), "<IPConfigs><RefConfig Name='M'>");
        assertFalse(newEngine().openProject(dir.toString()));

        // An empty but well-formed config file is enough: the mode is read, and it has no
        // RefConfig, so the lookup gives null.
        Files.writeString(cubeMx.resolve("IPConfigs.xml"), "<IPConfigs/>");
        engine = newEngine();
        assertTrue(engine.openProject(dir.toString()));
        assertEquals("M", engine.getRefModesList().get(0).getName());
        assertNull(engine.getXmlManager().getIpconfigmanager().getRefConfig("M"));
    }
}
