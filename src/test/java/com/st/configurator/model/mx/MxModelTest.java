/*
 * Tests the Mx model held by the shared AppController singletons. Each test writes IPModes.xml and
 * IPConfigs.xml fixtures, opens them with a fresh Engine and populates the root from what it read.
 * The tests then check that regenerating the Ref lists writes the same XML nodes, and that edits
 * to conditions, semaphores, tabs and groups reach the parameters, platform settings and config
 * files. The root, tabs and conditions outlive each test, so the BeforeEach reset must run before
 * every open.
 */
package com.st.configurator.model.mx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiParameter;
import com.st.ipmodeconfigmanager.engine.Engine;
import com.st.ipmodeconfigmanager.xmlManager.ImpXmlManager;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;


import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class MxModelTest {

    /**
     * One mode M1 with parameters P1 and P2 and a BSP dependency Led in group BSP; P1 and Led both
     * use condition Cond (SEM_A). P1's definition sits in tab T1, group G1, with values a and b.
     * P2's sits in "Parameter Settings"/"Basic Parameters", the same tab and group that
     * closeProject recreates. The "&gt;" is the XML escape for ">" inside an attribute.
     */
    static final String MODES = "<IPModes><RefMode Name='M1'><ConfigForMode Name='M1'/>"
            + "<Parameter Added='true' Name='P1'><IpModeCondition Diagnostic='' Expression='SEM_A' Name='Cond'/></Parameter>"
            + "<Parameter Added='true' Name='P2'/>"
            + "<BspDependency Api='LedApi' ApiVersion='1' Comment='c' GroupName='BSP' IpName='GPIO' ModeName='Out' Name='Led'>"
            + "<IpModeCondition Diagnostic='' Expression='SEM_A' Name='Cond'/></BspDependency></RefMode>"
            + "<RefParameter Added='true' Comment='Param 1' DefaultValue='a' Group='G1' MaxValue='' MinValue=''"
            + " ParameterDescription='d' ParameterName='P1' TabName='T1' Type='list' Visible='true'>"
            + "<PossibleValue Comment='A' Value='a'/><PossibleValue Comment='B' Value='b'/>"
            + "<ValueCondition Diagnostic='no b' Expression='P1 != b'/><IpModeCondition Diagnostic='p2' Expression='P2 &gt; 0' Name=''/>"
            + "</RefParameter><RefParameter Added='true' Comment='P 2' DefaultValue='1' Group='Basic Parameters' MaxValue='9'"
            + " MinValue='0' ParameterDescription='' ParameterName='P2' TabName='Parameter Settings' Type='integer' Visible='false'/>"
            + "</IPModes>";

    /**
     * M1's config has one file m1.h under Cond with argument P1, and a define USE_M1 under Cond;
     * the BSP component Led for GPIO/Out brings led.c.
     */
    static final String CONFIGS = "<IPConfigs><RefConfig Name='M1'><RefConfigFile Added='true' Name='m1_conf' Template='m1.ftl'>"
            + "<RefFile Attr='' Category='header' Condition='Cond' Name='m1.h'/>"
            + "<Argument AddressOf='false' GenericType='simple' Name='P1' OptimizationCondition='equal'/></RefConfigFile>"
            + "<Defines Condition='Cond' Name='USE_M1' Type='define' Value='1'/></RefConfig>"
            + "<RefBspComponent IpName='GPIO' ModeName='Out' Name='Led'><RefFile Attr='' Category='source' Condition='' Name='led.c'/>"
            + "</RefBspComponent></IPConfigs>";

    @TempDir
    Path dir;

    /**
     * These fields hold the application-wide instances, not per-test copies, so state left by one
     * test is visible in the next unless closeProject resets it.
     */
    MxRoot mxRoot = AppController.getMxRoot();
    MxConditions mxConditions = AppController.getMxConditions();
    MxTabs mxTabs = AppController.getMxTabsParameter();

    // The Mx defaults of a closed project, as Project sets them
    @BeforeEach
    void closeProject() {
        mxRoot.closeProject();
        mxTabs.closeProject();
        AppController.getMxTabsPlatformSetting().closeProject();
        // Conditions are closed before the two defaults are re-added, so "Never" and "Always"
        // always head the list; the test at the end of the condition tests relies on that order.
        mxConditions.closeProject();
        mxConditions.addCondition("Never", "NEVER_CONDITION");
        mxConditions.addCondition("Always", "ALWAYS_CONDITION");
        // addGroup takes whatever addTab returns, so the group lands in the tab just created.
        mxTabs.addGroup(mxTabs.addTab("Parameter Settings"), "Basic Parameters");
        AppController.getMxTabsPlatformSetting().addGroup(AppController.getMxTabsPlatformSetting().addTab("Platform Settings"), "BSP");
    }

    /**
     * Each call wires new mode, config and pdsc managers, so no engine shares parsed state with
     * another.
     */
    static Engine newEngine() {
        return new Engine(new ImpXmlManager(new IPModeFileManage(), new IPConfigFileManage(), new PdscPackages()));
    }

    Engine open(Path projectDir) throws Exception {
        return open(projectDir, MODES, CONFIGS);
    }

    /**
     * Requires a closed root (the BeforeEach, or an explicit closeProject) because populate adds
     * to the shared root. The engine is returned so a caller can compare its lists with what the
     * root regenerates.
     */
    Engine open(Path projectDir, String modes, String configs) throws Exception {
        Path cubeMx = Files.createDirectories(projectDir.resolve("STM32CubeMX"));
        Files.writeString(cubeMx.resolve("IPModes.xml"), modes);
        Files.writeString(cubeMx.resolve("IPConfigs.xml"), configs);
        Engine engine = newEngine();
        assertTrue(engine.openProject(projectDir.toString()));
        mxRoot.populate(engine.getRefModesList(), engine.getXmlManager().getIpconfigmanager());
        return engine;
    }

    // Each generated Ref object writes the same node as the one read
    static <T> void assertSameNodes(List<T> read, List<T> generated, BiFunction<T, Document, Node> addNode) {
        // The "Nodes" root only supplies an owner document; both nodes of a pair are built in it
        // before isEqualNode compares them.
        Document document = MxPackages.newRoot("Nodes").getOwnerDocument();
        // Pairs are compared by index, so the generated list must keep the read order as well as
        // the count.
        assertEquals(read.size(), generated.size());
        for (int i = 0; i < read.size(); i++) {
            assertTrue(addNode.apply(read.get(i), document).isEqualNode(addNode.apply(generated.get(i), document)));
        }
    }

    @Test
    void populatedRootGivesTheSameRefListsBack() throws Exception {
        Engine engine = open(dir.resolve("project"));
        assertFalse(mxRoot.isEmpty());
        // Index 0 of M1's parameters is P1, the first Parameter in the fixture.
        MxParam p1 = mxRoot.getMxModeRealName("M1").getParamsList().get(0);
        UiParameter uiP1 = p1.getUiParameter();
        // The mode condition map is looked up under the key "MODENAME", and the entry found is the
        // Cond from P1's IpModeCondition.
        assertEquals("Cond", uiP1.getModeConditionList().get("MODENAME").getName());
        // Tab and group come from P1's RefParameter (T1, G1), and index 1 of its possible values
        // is b.
        assertEquals("T1/G1/b", uiP1.getTab() + "/" + uiP1.getGroup() + "/" + uiP1.getPossibleValuesList().get(1).getValue());

        IPConfigFileManage configs = engine.getXmlManager().getIpconfigmanager();
        // An empty list means no parameter is defined differently in two modes, which also fills
        // the map read below.
        assertEquals(List.of(), mxRoot.generateAndCheckRefParametersLists());
        List<RefParameter> refParameters = new ArrayList<>();
        // The map's per-key lists are joined in the map's iteration order before the
        // index-by-index comparison.
        mxRoot.getRefParameterListsMap().values().forEach(refParameters::addAll);
        assertSameNodes(engine.getXmlManager().getIpmodemanager().getRefParameterList(), refParameters, RefParameter::addNode);
        assertSameNodes(engine.getRefModesList(), mxRoot.generateRefModesList(), RefMode::addNode);
        assertSameNodes(configs.getRefConfig("M1").getRefConfigFileList(), mxRoot.generateRefConfigFilesList("M1"), RefConfigFile::addNode);
        assertSameNodes(configs.getRefConfig("M1").getDefinesList(),
                mxRoot.getMxModeRealName("M1").getMxDefinesList().stream().map(MxDefine::generateDefines).toList(), Defines::addNode);
        assertSameNodes(configs.getRefBspComponentList(), mxRoot.generateRefBspComponentList(), RefBspComponent::addNode);

        // After closing, the root reports empty and a mode lookup by name gives null rather than
        // throwing.
        mxRoot.closeProject();
        assertTrue(mxRoot.isEmpty());
        assertNull(mxRoot.getMxModeRealName("M1"));
    }

    // M1's config file names "Late" before M2's parameter defines it
    static final String TWO_MODES = "<IPModes><RefMode Name='M1'><ConfigForMode Name='M1'/><Parameter Added='true' Name='P1'/></RefMode>"
            + "<RefMode Name='M2'><Parameter Added='true' Name='P1'><IpModeCondition Diagnostic='' Expression='SEM_L' Name='Late'/>"
            + "</Parameter></RefMode><RefParameter Added='true' Comment='' DefaultValue='1' Group='G1' MaxValue='' MinValue=''"
            + " ParameterDescription='' ParameterName='P1' TabName='T1' Type='integer' Visible='true'/></IPModes>";

    /**
     * m1.h is the only place in M1 that names Late; only M2's P1 gives Late an expression.
     */
    static final String LATE_CONFIGS = "<IPConfigs><RefConfig Name='M1'><RefConfigFile Added='true' Name='m1_conf' Template='m1.ftl'>"
            + "<RefFile Attr='' Category='header' Condition='Late' Name='m1.h'/></RefConfigFile></RefConfig></IPConfigs>";

    @Test
    void aParameterDefinedDifferentlyInTwoModesIsReported() throws Exception {
        open(dir, TWO_MODES, LATE_CONFIGS);
        assertEquals(List.of(), mxRoot.generateAndCheckRefParametersLists());
        // Hiding M2's P1 makes its definition differ from M1's P1, which is reported as one
        // message naming the parameter.
        mxRoot.getMxModeRealName("M2").getParamsList().get(0).setVisible(false);
        assertEquals(List.of("- P1 parameter has different definitions in the modes."), mxRoot.generateAndCheckRefParametersLists());
    }

    @Test
    void aConditionFirstNamedByAConfigFileKeepsTheExpressionAParameterGives() throws Exception {
        open(dir, TWO_MODES, LATE_CONFIGS);
        // Although the config file names Late first, the condition ends up with SEM_L, the
        // expression from M2's parameter.
        assertEquals("SEM_L", mxConditions.getUiCondition("Late").getExpression());
    }

    @Test
    void removingASemaphoreDropsTheParenthesesItEmpties() {
        // Two removals: SEM_A empties nothing, while removing SEM_B later leaves "(SEM_B)" empty
        // in both conditions. Grouped drops the parentheses and their "&" to give SEM_C, and Last,
        // added after SEM_A was removed, keeps SEM_A.
        mxConditions.addCondition("Grouped", "(SEM_A | SEM_B) & SEM_C");
        mxConditions.removeSemaphore("SEM_A");
        mxConditions.addCondition("Last", "SEM_A & (SEM_B)");
        mxConditions.removeSemaphore("SEM_B");
        assertEquals("SEM_C", mxConditions.getUiCondition("Grouped").getExpression());
        assertEquals("SEM_A", mxConditions.getUiCondition("Last").getExpression());
    }

    @Test
    void conditionsAreAddedRenamedDeletedAndFollowSemaphores() throws Exception {
        open(dir);
        // An empty name yields a generated one, numbered Condition_1 then Condition_2 in creation
        // order.
        assertEquals("Condition_1", mxConditions.addCondition("", "SEM_A & SEM_B | SEM_AB").getName());
        assertEquals("Condition_2", mxConditions.addCondition("", "x").getName());
        // Update matches by name; an unknown name returns false and changes nothing.
        assertTrue(mxConditions.updateCondition(new UiCondition("Condition_2", "SEM_B", "")));
        assertFalse(mxConditions.updateCondition(new UiCondition("Unknown", "SEM_B", "")));
        // A rename into an existing name ("Cond") returns the message, and a successful one
        // returns an empty string; the expression moves with the condition.
        assertEquals("- New name of condition already exists.", mxConditions.renameCondition("Condition_2", "Cond"));
        assertEquals("", mxConditions.renameCondition("Condition_2", "OnlyB"));
        assertEquals("SEM_B", mxConditions.getUiCondition("OnlyB").getExpression());

        // SEM_B is matched as a whole name, so Condition_1 ("SEM_A & SEM_B | SEM_AB") and OnlyB
        // are listed in list order.
        assertEquals(List.of("Condition_1", "OnlyB"), mxConditions.checkSemaphoreUsing("SEM_B"));
        // Trace: "SEM_A & SEM_B | SEM_AB" becomes "SEM_X & SEM_B | SEM_AB", and removing SEM_B
        // also drops its "&", leaving "SEM_X | SEM_AB". SEM_AB is untouched by either call.
        mxConditions.updateSemaphore("SEM_A", "SEM_X");
        mxConditions.removeSemaphore("SEM_B");
        assertEquals("SEM_X | SEM_AB", mxConditions.getUiCondition("Condition_1").getExpression());
        // Removing the only semaphore of OnlyB leaves an empty expression, and the condition
        // itself is kept.
        assertEquals("", mxConditions.getUiCondition("OnlyB").getExpression());
        mxConditions.removeSemaphore("SEM_X");
        assertEquals("SEM_AB", mxConditions.getUiCondition("Condition_1").getExpression());

        // the parameter, the platform setting and the config file of "Cond" are left with "Always"
        assertTrue(mxConditions.deleteCondition("Cond"));
        assertNull(mxConditions.getUiCondition("Cond"));
        List<String> names = new ArrayList<>();
        mxConditions.getUiConditionsList().forEach(uiCondition -> names.add(uiCondition.getName()));
        // After the delete, the order is the two defaults, then the added conditions in creation
        // order.
        assertEquals(List.of("Never", "Always", "Condition_1", "OnlyB"), names);
        // The Ref lists are regenerated after the delete, so these checks show what would be
        // saved.
        RefMode refMode = mxRoot.generateRefModesList().get(0);
        assertEquals(0, refMode.getParameters().get(0).sizeOfConditionList());
        assertNull(refMode.getBspDependencyList().get(0).getCondition());
        assertEquals("all", mxRoot.generateRefConfigFilesList("M1").get(0).getFile().getCondition());
    }

    @Test
    void tabsAndGroupsMoveAndTakeTheirParametersAlong() throws Exception {
        open(dir);
        MxMode mode = mxRoot.getMxModeRealName("M1");
        // Renaming a tab returns "" on success; P1, which sat in T1, follows the rename.
        assertEquals("", mxTabs.renameTab("T1", "Tab 1"));
        // A tab name already in use is rejected with a message.
        assertEquals("- Already existing Tab name.", mxTabs.renameTab("Tab 1", "Parameter Settings"));
        assertTrue(mxTabs.addGroup("Tab 1", new UiGroup("G2")));
        // Adding a group whose name already exists in the tab returns false.
        assertFalse(mxTabs.addGroup("Tab 1", new UiGroup("G2")));
        assertEquals("- Already existing Group name.", mxTabs.renameGroupInTab("Tab 1", "G1", "G2"));
        // "Basic Parameters" is accepted because that name is only taken in another tab.
        assertEquals("", mxTabs.renameGroupInTab("Tab 1", "G1", "Basic Parameters"));
        assertEquals("Tab 1/Basic Parameters", mode.getParamsList().get(0).getUiParameter().getTab() + "/"
                + mode.getParamsList().get(0).getUiParameter().getGroup());

        // a group of the same name in the destination: both are merged
        mxTabs.moveGroup("Tab 1", "Basic Parameters", "Parameter Settings");
        // Tab index 0 is "Parameter Settings" from closeProject and index 1 is "Tab 1"; after the
        // merge, only G2 remains in "Tab 1".
        assertEquals("G2", mxTabs.getUiTabsList().get(1).getGroupList().get(0).getGroupName());
        assertEquals(1, mxTabs.getUiTabsList().get(1).getGroupList().size());
        MxParam p1 = mode.getParamsList().get(0);
        // Identity comparison: P1 and P2 now refer to one merged group object.
        assertTrue(p1.getMxGroup() == mode.getParamsList().get(1).getMxGroup());
        assertEquals("Parameter Settings", p1.getMxTab().getTabName());
        // a group not in the destination moves as it is
        mxTabs.moveGroup("Tab 1", "G2", "Parameter Settings");
        // "Parameter Settings" now holds the merged "Basic Parameters" and the moved G2.
        assertEquals(2, mxTabs.getUiTabsList().get(0).getGroupList().size());

        // Both P1 and P2 were in the deleted group, so the mode keeps no parameters.
        mxTabs.deleteGroup("Parameter Settings", "Basic Parameters");
        assertTrue(mode.getParamsList().isEmpty());
        // Deleting the BSP group removes the Led dependency from the mode's platform settings.
        AppController.getMxTabsPlatformSetting().deleteGroup("Platform Settings", "BSP");
        assertTrue(mode.getMxPlatformSettingsList().isEmpty());

        // The reset is repeated by hand before the second open, and the subfolder keeps the two
        // projects' files apart.
        closeProject();
        open(dir.resolve("again"));
        // Deleting T1 removes only P1, the one parameter placed in that tab.
        mxTabs.deleteTab("T1");
        assertEquals(List.of("P2"), mxRoot.getMxModeRealName("M1").getParamsList().stream().map(MxParam::getName).toList());
    }
}
