/*
 * Reads an HTML release-notes file with jsoup and turns it into plain strings and FWRelease
 * objects: the page title, a description and documentation links found between the first h1 and
 * the first h2, license text after a "License" h2, and one FWRelease per release block. The
 * constructor only parses the file, and nothing is extracted until parseReleaseNotes runs the
 * private setters in order; the getters then expose the results. Release blocks are read from
 * elements of class "collapse" when any exist. Otherwise a warning is appended to a shared log
 * file and the older h3-based layout is parsed instead.
 */
package prirerio;

import Utility.Functions;

import generators.LanraZo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ReleaseNotes {

    private String releaseNotesPath;
    private String title;
    /**
     * Built by appending one line per matching element, so it starts empty and only grows.
     */
    private String fwDescription = "";
    /**
     * Holds one entry per div or li found after the documentation-links marker; an entry is the
     * empty string when that element holds no link with an href.
     */
    private Vector<String> fwDocumentationLinks = new Vector<>();
    /**
     * Filled in page order, holding only blocks whose version label passed the format check;
     * rejected blocks leave no entry.
     */
    private Vector<FWRelease> fwReleases = new Vector<>();

    private String license = "";
    private String supportContact = "";

    /**
     * Set once by the constructor; since a read failure throws, every constructed instance holds a
     * parsed document.
     */
    private Document releaseNotesDoc = null;

    /**
     * Opened in append mode only when the warning about a missing "collapse" layout is written,
     * and closed right after that write.
     */
    BufferedWriter pdscGenLogWriter = null;
    /**
     * Path of the shared log file that receives the layout warning.
     */
    private String pdscLog = null;

    public ReleaseNotes(String releaseNotesPath) {
        // The log sits in the folder named by LanraZo.sharedFW, so all instances append to the
        // same file.
        this.pdscLog = LanraZo.sharedFW + "/PDSCManager.log";

        this.releaseNotesPath = releaseNotesPath;
        try {
            releaseNotesDoc = Jsoup.parse(new File(this.releaseNotesPath), "UTF-8");
        } catch (IOException e) {
            // A file that can't be read is reported to the caller, not left as a null document.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns null until parseReleaseNotes has run; before that the other string getters return ""
     * and the vector getters an empty vector.
     */
    public String getTitle() {
        return title;
    }

    public String getFWDescription() {
        return fwDescription;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller are seen by this
     * object; the same holds for getFWReleases.
     */
    public Vector<String> getDocumentationLinks() {
        return fwDocumentationLinks;
    }

    public Vector<FWRelease> getFWReleases() {
        return fwReleases;
    }

    public String getLicense() {
        return license;
    }

    public String getSupportContact() {
        return supportContact;
    }

    /**
     * The setters append to fwDescription, license and fwReleases instead of replacing them, so a
     * second call duplicates that content, while title and supportContact are simply overwritten.
     * setFWReleases may append to the shared log as a side effect.
     */
    public void parseReleaseNotes() {
        setTitle();
        setFWDescriptionAndDocumentation();
        setLicense();
        setSupportContact();
        setFWReleases(pdscLog);
    }

    /**
     * jsoup returns the trimmed text of the title element, or an empty string when the page has
     * none.
     */
    private void setTitle() {
        title = releaseNotesDoc.title();
    }

    /**
     * Walks every element of the page in document order, collecting text after the first h1 and
     * before the first h2. A marker phrase splits that text into description lines and
     * documentation links.
     */
    private void setFWDescriptionAndDocumentation() {

        boolean findTitle = false;
        boolean finLinks = false;

        Element elt;
        // getAllElements yields the root and then each descendant depth-first, so a parent is
        // visited before its children and nested elements are each visited on their own.
        for (Iterator<? extends Element> it = releaseNotesDoc.getAllElements().iterator(); it.hasNext();) {
            elt = it.next();

            String tagName = elt.tagName();

            // The first h2 ends the scan even if no h1 has been seen yet, in which case both
            // outputs stay empty.
            if (tagName.equals("h2")) {
                break;
            }

            if (tagName.equals("h1")) {
                findTitle = true;
                continue;
            }

            // text() includes descendant text, so a div nested inside another div contributes its
            // text again on its own visit.
            if (findTitle && (tagName.equals("div") || tagName.equals("li"))) {
                if (elt.hasText()) {

                    // Once an element whose text holds this phrase, trailing space included, is
                    // met, every later text element is treated as a link holder. The marker
                    // element itself is added neither as description nor as a link.
                    if (elt.text().contains("links to the most useful documents ")) {
                        finLinks = true;
                        continue;
                    }

                    if (finLinks) {
                        // Elements.attr returns the href of the first anchor that has one, so an
                        // element with several anchors yields only its first link, and one with
                        // none adds "".
                        fwDocumentationLinks.add(elt.getElementsByTag("a").attr("href"));
                    } else {
                        // Example: two div elements with texts "A" and "B" before the marker give
                        // "A\nB\n", each line ending in a newline.
                        fwDescription = fwDescription + elt.text() + "\n";
                    }
                }
            }
        }

    }

    /**
     * For each h2 whose text contains "License", appends the text of every following sibling that
     * has text, one line each, until a sibling mentions "For complete documentation" or the
     * siblings run out. The walk does not stop at another h2, so headings and sections after the
     * license block are appended until the stop phrase appears. Several matching h2 headings add
     * their blocks one after another.
     */
    private void setLicense() {

        for (int i = 0; i < releaseNotesDoc.getElementsByTag("h2").size(); i++) {
            Element elt = releaseNotesDoc.getElementsByTag("h2").get(i);
            if (elt.text().contains("License")) {
                elt = elt.nextElementSibling();
                while (elt != null) {
                    if (elt.hasText()) {
                        // The sibling holding the stop phrase is itself left out.
                        if (elt.text().contains("For complete documentation")) {
                            break;
                        }
                        license = license + elt.text() + "\n";
                    }
                    elt = elt.nextElementSibling();
                }
            }
        }
    }

    /**
     * A fixed value, set regardless of the page content.
     */
    private void setSupportContact() {
        supportContact = "www.st.com/STM32";
    }

    /**
     * Builds one FWRelease per element of class "collapse". It reads the block's label for version
     * and date, then five optional sections located by id. Ids carry a suffix so that the same
     * section in later blocks can be told apart.
     */
    private void setFWReleases(String pdscLog) {

        Elements elts = releaseNotesDoc.getElementsByClass("collapse");

        String index = "";

        // With no such block the page is taken to use the older layout: a warning goes to stderr
        // and to the log file, and parsing moves to the h3-based reader.
        if (elts.isEmpty()) {

            System.err.println("RELEASE_NOTES FORMAT MISALIGNEMENT: " + releaseNotesPath);

            try {
                // The second argument opens the file in append mode, so earlier warnings in the
                // shared log are kept.
                FileWriter fw = new FileWriter(pdscLog, true);
                pdscGenLogWriter = new BufferedWriter(fw);
                pdscGenLogWriter.write("[WARNING] : RELEASE_NOTES FORMAT MISALIGNEMENT: " + releaseNotesPath + "\n");
                pdscGenLogWriter.close();
            } catch (IOException ex) {
                // A failed log write is only logged at SEVERE level, and the legacy parse below
                // still runs.
                Logger.getLogger(ReleaseNotes.class.getName()).log(Level.SEVERE, null, ex);
            }
            setFWReleases_LegacyReleaseNotesFormat();

        } else {
            Element releaseElem;
            for (int i = 0; i < elts.size(); i++) {
                FWRelease fwRelease = new FWRelease();
                releaseElem = elts.get(i);
                // Each block must contain a label element; get(0) throws IndexOutOfBoundsException
                // when it does not.
                String version_date = releaseElem.getElementsByTag("label").get(0).text();

                // Section ids in the first block have no suffix, and later blocks use "-" plus the
                // block position: the third block (i = 2) is searched for "main-changes-2". The
                // suffix follows i, not the count of accepted blocks, so a skipped block does not
                // shift the ids of the next ones.
                if (i > 0) {
                    index = "-" + i;
                }

                // With exactly two div matches the second becomes the search root for the section
                // ids, otherwise the first; with none, get(0) throws.
                if (releaseElem.getElementsByTag("div").size() == 2) {
                    releaseElem = releaseElem.getElementsByTag("div").get(1);
                } else {
                    releaseElem = releaseElem.getElementsByTag("div").get(0);
                }

                // The label must start with "V" or "v" and contain "/"; blocks failing this are
                // skipped without any warning and add no FWRelease.
                if (!version_date.equals("") & version_date.toUpperCase().startsWith("V") & version_date.contains("/")) {
                    // Example: the label "V1.2.0 / 14-February-2020" gives the version "1.2.0"
                    // and, after formatDate, the date "2020-02-14". Both replaceAll calls remove
                    // every V or v in the text, not only the leading one, and any part after a
                    // second "/" is ignored.
                    String version = version_date.split("/")[0].trim();
                    version = version.replaceAll("V", "");
                    version = version.replaceAll("v", "");
                    fwRelease.setVersion(version);

                    String date = version_date.split("/")[1].trim();
                    fwRelease.setDate(formatDate(date));

                    // Like the other sections, this walk starts after the anchor. It stops at the
                    // next h2 and keeps only p text.
                    Element mainChangesElt = releaseElem.getElementById("main-changes" + index);
                    // Unlike the sections below, main changes are always set, to "" when the
                    // anchor is missing.
                    mainChangesElt = mainChangesElt == null ? null : mainChangesElt.nextElementSibling();
                    String mainChanges = "";
                    while (mainChangesElt != null) {
                        String tagName = mainChangesElt.tag().getName();
                        if (tagName.equals("h2")) {
                            //End of the main changes elements
                            break;
                        }
                        if (tagName.equals("p")) {
                            String p_text = mainChangesElt.text();
                            p_text = Functions.replaceHtmlFormating(p_text);
                            // Each kept paragraph is prefixed with "\n", so a non-empty result
                            // starts with a newline, e.g. "\nA\nB" for two paragraphs.
                            mainChanges = mainChanges + "\n" + p_text;
                        }
                        mainChangesElt = mainChangesElt.nextElementSibling();
                    }
                    fwRelease.setMainChanges(mainChanges);

                    // Contents, toolchains, devices, boards and limitations are set only when
                    // their anchor exists, so otherwise FWRelease keeps whatever defaults it has.
                    Element contentsElt = releaseElem.getElementById("contents" + index);
                    String contents = "";
                    if (contentsElt != null) {
                        contentsElt = contentsElt.nextElementSibling();
                        while (contentsElt != null) {
                            String tagName = contentsElt.tag().getName();
                            if (tagName.equals("h2")) {
                                //End of the contents elements
                                break;
                            }
                            if (tagName.equals("p")) {
                                String p_text = contentsElt.text();
                                p_text = Functions.replaceHtmlFormating(p_text);
                                contents = contents + "\n" + p_text;
                            }
                            contentsElt = contentsElt.nextElementSibling();
                        }

                        fwRelease.setContents(contents);
                    }

                    Element toolsElt = releaseElem.getElementById("development-toolchains-and-compilers" + index);
                    String tools = "";
                    if (toolsElt != null) {
                        toolsElt = toolsElt.nextElementSibling();
                        while (toolsElt != null) {
                            String tagName = toolsElt.tag().getName();
                            if (tagName.equals("h2")) {
                                //End of the tools elements
                                break;
                            }
                            // Only the first ul after the anchor is read and the break ends the
                            // walk there; getElementsByTag("li") also takes li items nested inside
                            // inner lists.
                            if (tagName.equals("ul")) {
                                Element li_elt;
                                Elements li_elts = toolsElt.getElementsByTag("li");
                                for (Iterator<Element> it = li_elts.iterator(); it.hasNext();) {
                                    li_elt = it.next();
                                    String li_text = li_elt.text();
                                    li_text = Functions.replaceHtmlFormating(li_text);
                                    tools = tools + "\n" + li_text;
                                }
                                break;
                            }
                            toolsElt = toolsElt.nextElementSibling();
                        }

                        fwRelease.setToolchains(tools);
                    }

                    Element devicesElt = releaseElem.getElementById("supported-devices-and-boards" + index);
                    if (devicesElt != null) {
                        Vector<String> devices = new Vector<>();
                        HashMap<String, String> boards = new HashMap<>();
                        devicesElt = devicesElt.nextElementSibling();
                        while (devicesElt != null) {
                            String tagName = devicesElt.tag().getName();
                            if (tagName.equals("h2")) {
                                //End of the devices elements
                                break;
                            }
                            if (tagName.equals("ul")) {
                                Element li_elt;
                                Elements li_elts = devicesElt.getElementsByTag("li");
                                for (Iterator<Element> it = li_elts.iterator(); it.hasNext();) {
                                    li_elt = it.next();
                                    String li = li_elt.text();
                                    // A line holding "device" is kept as a device even if it also
                                    // mentions "board"; lines holding neither word are dropped.
                                    if (li.contains("device")) {
                                        devices.add(li);
                                    } else {
                                        if (li.contains("board")) {
                                            li = li.trim();
                                            // Example: "X/Y board rev B" splits into "X/Y " and "
                                            // rev B", so boards maps "X" and "Y " to " rev B",
                                            // spaces kept. "X board" splits into just "X " because
                                            // Java drops trailing empty strings, so its version
                                            // becomes "UNKNOWN".
                                            String[] nameAndVersion = li.split("board");
                                            String boardName = nameAndVersion[0];

                                            String boardVersion = "UNKNOWN";
                                            if (nameAndVersion.length >= 2) {
                                                boardVersion = nameAndVersion[1];
                                            }

                                            for (String name : boardName.split("/")) {
                                                // A board name seen again later overwrites the
                                                // version stored for it.
                                                boards.put(name, boardVersion);
                                            }
                                        }
                                    }

                                }
                                break;
                            }
                            devicesElt = devicesElt.nextElementSibling();
                        }

                        fwRelease.setDevices(devices);
                        fwRelease.setBoards(boards);
                    }

                    // Read like the toolchains section: the li items of the first ul after the
                    // anchor, each cleaned by Functions.replaceHtmlFormating and prefixed with
                    // "\n".
                    Element limitationsElt = releaseElem.getElementById("known-limitations" + index);
                    if (limitationsElt != null) {
                        String limitations = "";
                        limitationsElt = limitationsElt.nextElementSibling();
                        while (limitationsElt != null) {
                            String tagName = limitationsElt.tag().getName();
                            if (tagName.equals("h2")) {
                                //End of the limitations elements
                                break;
                            }
                            if (tagName.equals("ul")) {
                                Element li_elt;
                                Elements li_elts = limitationsElt.getElementsByTag("li");
                                for (Iterator<Element> it = li_elts.iterator(); it.hasNext();) {
                                    li_elt = it.next();
                                    String li_text = li_elt.text();
                                    li_text = Functions.replaceHtmlFormating(li_text);
                                    limitations = limitations + "\n" + li_text;
                                }
                                break;
                            }
                            limitationsElt = limitationsElt.nextElementSibling();
                        }

                        fwRelease.setKnownLinitation(limitations);
                    }

                    fwReleases.add(fwRelease);
                }
            }
        }
    }

    /**
     * Handles the older layout, where each h3 whose text is a version label starts a release. The
     * siblings after it, up to the next h3 or h2, are grouped into sections headed by non-empty p
     * elements, and the sections are then matched by keyword and read from their ul lists. Text
     * here is not passed through Functions.replaceHtmlFormating.
     */
    private void setFWReleases_LegacyReleaseNotesFormat() {

        for (int i = 0; i < releaseNotesDoc.getElementsByTag("h3").size(); i++) {
            FWRelease fwRelease = new FWRelease();
            Element releaseElem = releaseNotesDoc.getElementsByTag("h3").get(i);
            String version_date = releaseElem.text();

            // Unlike the newer layout this check is case-sensitive, so a label starting with "v"
            // is skipped.
            if (!version_date.equals("") & version_date.startsWith("V") & version_date.contains("/")) {
                String version = version_date.split("/")[0].trim();
                // Only uppercase V is removed; the date part is parsed the same way as in
                // setFWReleases.
                version = version.replaceAll("V", "");

                fwRelease.setVersion(version);

                String date = version_date.split("/")[1].trim();
                fwRelease.setDate(formatDate(date));

                //Get the sections
                releaseElem = releaseElem.nextElementSibling();
                // Maps each section heading text to the non-p siblings that follow it; insertion
                // order keeps the sections in page order.
                LinkedHashMap<String, Vector<Element>> releasesMap = new LinkedHashMap<>();
                String sectionName = "";
                while (releaseElem != null) {
                    String tagName = releaseElem.tag().getName();
                    if (tagName.equals("h3") || tagName.equals("h2")) {
                        //End of the current release description
                        break;
                    }
                    if (tagName.equals("p")) {
                        // An empty p closes the current section, and the elements after it are
                        // dropped until a p with text opens a new one.
                        if (!releaseElem.hasText()) {
                            //Elements following an empty paragraph are skipped
                            sectionName = "Empty";
                        } else {
                            sectionName = releaseElem.text();

                            Vector<Element> sectionChilds = new Vector<>();
                            // A heading text seen again replaces the earlier list with a new empty
                            // one, so the first section's elements are lost while the key keeps
                            // its original position.
                            releasesMap.put(sectionName, sectionChilds);
                        }
                    } else {
                        // Elements before the first non-empty p belong to no section and are
                        // dropped.
                        if (!releasesMap.isEmpty() && !sectionName.equals("Empty")) {
                            Vector<Element> childs = releasesMap.get(sectionName);
                            childs.add(releaseElem);
                            releasesMap.put(sectionName, childs);
                        }
                    }
                    releaseElem = releaseElem.nextElementSibling();
                }

                //Process the different sections
                for (String section : releasesMap.keySet()) {
                    if (section.contains("Main Changes")) {
                        Element ul_elt;
                        String changes = "";
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    changes = changes + "\n" + li;
                                }
                            }
                        }
                        fwRelease.setMainChanges(changes);
                    } else if (section.contains("Dependencies")) {

                        Vector<String> dependencies = new Vector<>();

                        Element ul_elt;
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    dependencies.add(li);
                                }
                            }
                        }

                        fwRelease.setDependencies(dependencies);
                    } else if (section.contains("Contents")) {
                        String contents = "";

                        Element ul_elt;
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    // Drops everything from the first "(" to the end, e.g. "file.c
                                    // (v1.0)" becomes "file.c ".
                                    li = li.replaceAll("\\(.*", "");
                                    contents = contents + "\n" + li;
                                }
                            }
                        }

                        fwRelease.setContents(contents);
                    } else if (section.contains("Development Toolchains and Compilers")) {

                        String toolchains = "";

                        Element ul_elt;
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    toolchains = toolchains + "\n" + li;
                                }
                            }
                        }

                        fwRelease.setToolchains(toolchains);
                    } else if (section.contains("Supported Devices and EVAL boards")) {
                        Vector<String> devices = new Vector<>();
                        HashMap<String, String> boards = new HashMap<>();
                        Element ul_elt;
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    // Devices and boards are split exactly as in setFWReleases.
                                    if (li.contains("device")) {
                                        devices.add(li);
                                    } else {
                                        if (li.contains("board")) {
                                            li = li.trim();
                                            String[] nameAndVersion = li.split("board");
                                            String boardName = nameAndVersion[0];
                                            String boardVersion = "UNKNOWN";
                                            if (nameAndVersion.length >= 2) {
                                                boardVersion = nameAndVersion[1];
                                            }

                                            for (String name : boardName.split("/")) {
                                                boards.put(name, boardVersion);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        fwRelease.setDevices(devices);
                        fwRelease.setBoards(boards);
                    } else if (section.contains("Known limitation")) {

                        String limitation = "";

                        Element ul_elt;
                        for (Iterator<Element> it1 = releasesMap.get(section).iterator(); it1.hasNext();) {
                            ul_elt = it1.next();
                            if (ul_elt.tag().getName().equals("ul")) {
                                Element li_elt;
                                for (Iterator<Element> it2 = ul_elt.getElementsByTag("li").iterator(); it2.hasNext();) {
                                    li_elt = it2.next();
                                    String li = li_elt.text();
                                    limitation = limitation + "\n" + li;
                                }
                            }
                        }
                        fwRelease.setKnownLinitation(limitation);
                    }
                }

                //Add the fw release
                fwReleases.add(fwRelease);
            }
        }
    }

    /**
     * Turns a date such as "14-February-2020" into "2020-02-14": it replaces the English month
     * name with its two-digit number, collapses runs of "-" and reverses the three parts.
     */
    private String formatDate(String date) {
        // Only the first month name found in this order is replaced, and the match is
        // case-sensitive.
        if (date.contains("January")) {
            date = date.replaceAll("January", "01");
        } else {
            if (date.contains("February")) {
                date = date.replaceAll("February", "02");
            } else {
                if (date.contains("March")) {
                    date = date.replaceAll("March", "03");
                } else {
                    if (date.contains("April")) {
                        date = date.replaceAll("April", "04");
                    } else {
                        if (date.contains("May")) {
                            date = date.replaceAll("May", "05");
                        } else {
                            if (date.contains("June")) {
                                date = date.replaceAll("June", "06");
                            } else {
                                if (date.contains("July")) {
                                    date = date.replaceAll("July", "07");
                                } else {
                                    if (date.contains("August")) {
                                        date = date.replaceAll("August", "08");
                                    } else {
                                        if (date.contains("September")) {
                                            date = date.replaceAll("September", "09");
                                        } else {
                                            if (date.contains("October")) {
                                                date = date.replaceAll("October", "10");
                                            } else {
                                                if (date.contains("November")) {
                                                    date = date.replaceAll("November", "11");
                                                } else {
                                                    if (date.contains("December")) {
                                                        date = date.replaceAll("December", "12");
                                                    } else {
                                                        // A date with no month name is returned as is,
                                                        // without reordering.
                                                        return date;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: "14--May-2020" becomes "14-05-2020" here and then "2020-05-14".
        date = date.replaceAll("\\-+", "-");
        String[] dateElts = date.split("-");
        // A date not made of exactly three "-"-separated parts, such as "14 05 2020", keeps its
        // month number but is not reordered.
        if (dateElts.length == 3) {
            date = dateElts[2] + "-" + dateElts[1] + "-" + dateElts[0];
        }
        return date;
    }
}
