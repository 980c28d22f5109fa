/*
 * Reads an HTML release note with Jsoup and extracts up to one version string for each of the
 * EWARM, MDK-ARM, TrueSTUDIO and SW4STM32 toolchains. It looks only at spans inside list items
 * nested in two levels of tables. For each toolchain, the first matching span is split around the
 * word "toolchain": the text before it becomes the map key, and the text after it becomes the
 * single entry of that toolchain's vector.
 */
package parsers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xml.sax.SAXException;

/**
 * The Class ReleaseNoteParser is used to gather toolchains information
 */
public class ReleaseNoteParser {

    /**
     * Method to parse ReleaseNote, mapping each toolchain name to its version.
     * Example: "(EWARM) toolchain Vx.y"
     */
    public Map<String, Vector<String>> setToolchains(String releaseNote) throws IOException, ParserConfigurationException, SAXException {
        File input = new File(releaseNote);
        // The file is decoded as UTF-8. "Release_Notes.html" is only the base URI Jsoup uses to
        // resolve relative links.
        Document doc = Jsoup.parse(input, "UTF-8", "Release_Notes.html");
        // These vectors double as "already found" markers. The isEmpty checks below keep the first
        // match for each toolchain and ignore later spans.
        Vector<String> iar = new Vector<>();
        Vector<String> keil = new Vector<>();
        Vector<String> TrueSTUDIO = new Vector<>();
        Vector<String> SW4STM32 = new Vector<>();

        Element body = doc.body();
        // Only spans at exactly this nesting depth are examined. A toolchain line placed anywhere
        // else in the page is not found, and the returned map may then be empty.
        Elements triplets = body.select("div > table > tbody > tr > td > table > tbody > tr > td > ul > li > span");
        Map<String, Vector<String>> toolchains = new HashMap<String, Vector<String>>();
        for (Element eNode : triplets) {
            if (iar.isEmpty() && eNode.text().toUpperCase().contains("(EWARM) TOOLCHAIN V")) {
                // The split ignores case like the match above, so "Toolchain" splits too.
                String[] iars =  eNode.text().split("(?i)toolchain");
                // For "IAR ... (EWARM) toolchain Vx.y" the split gives ["IAR ... (EWARM) ", "
                // Vx.y"], so the key is "IAR ... (EWARM)" and the value is ["Vx.y"]. Text after a
                // second "toolchain" word is dropped.
                iar.add(iars[1].trim());
                toolchains.put(iars[0].trim(), iar);
            } else if (keil.isEmpty() && eNode.text().toUpperCase().contains("(MDK-ARM) TOOLCHAIN V")) {
                String[] keils =  eNode.text().split("(?i)toolchain");
                keil.add(keils[1].trim());
                toolchains.put(keils[0].trim(), keil);
            } else if (TrueSTUDIO.isEmpty() && eNode.text().toUpperCase().contains("(TRUESTUDIO) TOOLCHAIN V")) {
                String[] TrueSTUDIOs =  eNode.text().split("(?i)toolchain");
                TrueSTUDIO.add(TrueSTUDIOs[1].trim());
                toolchains.put(TrueSTUDIOs[0].trim(), TrueSTUDIO);
            } else if (SW4STM32.isEmpty() && eNode.text().toUpperCase().contains("(SW4STM32) TOOLCHAIN V")) {
                String[] SW4STM32s =  eNode.text().split("(?i)toolchain");
                SW4STM32.add(SW4STM32s[1].trim());
                toolchains.put(SW4STM32s[0].trim(), SW4STM32);
            }
            // Stops scanning once all four toolchains have a version. Otherwise the loop runs to
            // the last span.
            if (!iar.isEmpty() && !keil.isEmpty() && !TrueSTUDIO.isEmpty() && !SW4STM32.isEmpty()) {
                break;
            }
        }
        return toolchains;
    }

}
