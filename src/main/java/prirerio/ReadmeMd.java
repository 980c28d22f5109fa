/*
 * Parses a Markdown example readme into the inherited project fields: name, description, board,
 * additional boards and components, and keywords. parseReadme reads the file line by line and
 * passes its BufferedReader to a helper when it sees a recognised heading. Each helper then reads
 * lines until the next heading. If a helper stops on a heading the main loop would otherwise miss,
 * it sets findContents, findEnv or findKeyword, so the next main-loop iteration enters that
 * section.
 */
package prirerio;

import Utility.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ReadmeMd extends Readme {
    /**
     * Constructor
     */
    public ReadmeMd(String path, String fwPath) {
        super(path, fwPath);
    }

    /**
     * If the file is missing, this only prints the path to stderr. The five local strings record
     * which sections were seen, and the loop stops once all five are set. Any exception, such as
     * an index error from a malformed line, is printed to standard output, and the fields already
     * filled are kept.
     */
    public void parseReadme() {
        if (new File(readmePath).exists()) {
            try {
                FileReader inputFile = new FileReader(readmePath);
                BufferedReader bufferReader = new BufferedReader(inputFile);

                String name = null;
                String description = null;
                String board = null;
                String content = null;
                String keyword = null;
                String line;

                while ((line = bufferReader.readLine()) != null) {
                    // Removes every character outside printable ASCII (0x20-0x7E), tabs included,
                    // but only on lines read here; lines read by the helpers are not filtered.
                    line = line.replaceAll("[^\\x20-\\x7E]", "");
                    if (line.toUpperCase().matches("#+\\s+(__|<B>).*DESCRIPTION\\s*(__|</B>)\\s*")) {
                        setName(line);
                        name = "name";
                        setDescription(bufferReader);
                        description = "desc";
                    }
                    else if (line.matches("#+\\s+(__|<b>)\\s*Directory contents\\s*(__|</b>)\\s*") || findContents) {
                        content = "content";
                        findContents = false;
                    }
                    else if (line.matches("#+\\s+(__|<b>)\\s*Hardware and Software environment\\s*(__|</b>)\\s*") || buffertEndBoard.matches("#+\\s+(__|<b>)\\s*Hardware and Software environment\\s*(__|</b>)\\s*") || findEnv) {
                        setBoard(bufferReader);
                        board = "board";
                        findEnv = false;
                    }
                    else if (line.matches("#+\\s+(__|<b>)\\s*Keywords\\s*(__|</b>)\\s*") || findKeyword ) {
                        setKeywords(line, bufferReader);
                        keyword = "keyword";
                        findKeyword = false;
                    }
                    if (name != null && description != null && board != null && content != null && keyword != null) {
                        break;
                    }
                }
                bufferReader.close();
            } catch (Exception e) {
                System.out.println("Error while reading file line by line:" + e.getMessage());
            }
        } else {
            System.err.println("EXAMPLE README NOT FOUND : " + readmePath);
        }
    }
    
    /**
     * Reads comma-separated keywords until a heading or a "* " bullet line. Each entry is trimmed
     * and loses one trailing period, and blank entries are skipped. For example, "GPIO, EXTI
     * ,Toggle." adds GPIO, EXTI and Toggle.
     */
    private void setKeywords(String lineKeywords, BufferedReader bufferReader) throws IOException {
        if (lineKeywords.matches("#+\\s+(__|<b>)\\s*Keywords\\s*(__|</b>)\\s*")) {
            lineKeywords = bufferReader.readLine();
        }
        while (lineKeywords != null) {
            if (lineKeywords.matches("#+\\s+(__|<b>)\\s*Directory contents\\s*(__|</b>)\\s*")) {
                findContents = true;
                break;
            }
            else if (lineKeywords.matches("#+\\s+(__|<b>)\\s*Hardware and Software environment\\s*(__|</b>)\\s*")) {
                findEnv = true;
                break;
            }
            else if (lineKeywords.matches("#+\\s+.+") || lineKeywords.matches("\\s*\\*\\s.*")) {
                break;
            }
            else if (!lineKeywords.equals("") && !lineKeywords.equals("\n")) {
                String[] keywordsList = lineKeywords.split(",");
                for (String kw : keywordsList) {
                    if (!kw.equals("") && !kw.matches("\\s+")) {
                        kw = kw.trim();
                        kw = kw.replaceAll("\\.$", "");
                        projectKeywords.add(kw);
                    }
                }
            }
            lineKeywords = bufferReader.readLine();
        }
    }

    /**
     * Keeps the second whitespace-separated token and removes "__" or "<b>" from it: "## __MyApp
     * Example Description__" gives MyApp.
     */
    private void setName(String line) {
        String[] nameLine = line.split("\\s+");
        projectName = nameLine[1].replaceAll("(__|<b>)\\s*", "");
    }

    /**
     * Runs each line through Functions.replaceHtmlFormating and appends it with a newline, up to
     * the next heading. A keywords, contents or environment heading also sets its flag.
     * projectDescription is always overwritten, and becomes empty if a heading follows at once.
     */
    private void setDescription(BufferedReader bufferReader) throws IOException {
        String desc;
        String description = "";

        while ((desc = bufferReader.readLine()) != null) {
            if (desc.matches("#+\\s+(__|<b>)\\s*Keywords\\s*(__|</b>)\\s*")) {
                findKeyword = true;
                break;
            }
            else if (desc.matches("#+\\s+(__|<b>)\\s*Directory contents\\s*(__|</b>)\\s*")) {
                findContents = true;
                break;
            }
            else if (desc.matches("#+\\s+(__|<b>)\\s*Hardware and Software environment\\s*(__|</b>)\\s*")){
                findEnv = true;
                break;
            }
            else if (desc.matches("#+\\s+.+")) {
                break;
            }
            else {
                desc = Functions.replaceHtmlFormating(desc);
                description += desc + "\n";
            }
        }
        projectDescription = description;
    }

    /**
     * Stops at end of file, after a set-up block, or at a line made only of '#' characters and
     * whitespace. A heading with text after the hashes does not stop it.
     */
    private void setBoard(BufferedReader bufferReader) throws IOException {
        String lineBoard;
        String lastBoardName = "";
        boolean foundBoard = false;

        while ((lineBoard = bufferReader.readLine()) != null && !lineBoard.matches("#+\\s+")) {
            // board name is taken from the readme's path relative to the firmware root
            if (!foundBoard && (lineBoard.toUpperCase().contains("STMICROELECTRONICS ") || lineBoard.toUpperCase().contains("TESTED WITH") || lineBoard.toUpperCase().contains("VALIDATED WITH") || lineBoard.toUpperCase().contains("TESTED ON") || lineBoard.toUpperCase().contains("VALIDATED ON"))) {
                String projectPath = Functions.getParent(readmePath);
                String relativePath = new File(fwPath).toURI().relativize(new File(projectPath).toURI()).getPath();
                relativePath = Functions.changeFileStructure(relativePath, '\\', '/');
                // The board is the second segment of the readme's directory relative to fwPath.
                // For example, Projects/BOARD_X/Examples/GPIO/ gives BOARD_X. Only the first
                // matching vendor or tested/validated line sets it.
                String boardName = relativePath.split("/")[1];
                foundBoard = true;
                lastBoardName = boardName;
                projectBoard.put("name", boardName);
                projectBoard.put("vendor", "STMicroelectronics");
                buffertEndBoard = "";
            } 
            else if (lineBoard.toUpperCase().contains("SET-UP")) { // set-up available
                String setup = "The hardware requirements:";
                while ((lineBoard = bufferReader.readLine()) != null && !lineBoard.matches("#+\\s+")) {
                    setup += lineBoard + "\n";
                }
                projectBoard.put("setup", setup.trim());
                break;
            }
            else if (lineBoard.toUpperCase().contains("ADDITIONAL_BOARD")){
                // "ADDITIONAL_BOARD : board URL"
                lineBoard = lineBoard.replaceAll(".*ADDITIONAL_BOARD\\s*:\\s*", "");
                String board = lineBoard.split("\\s")[0];
                String url_b = lineBoard.split("\\s")[1];
                additionalBoards.put(board, url_b);
                lastBoardName = board;
            }
            else if (lineBoard.toUpperCase().contains("ADDITIONAL_COMP")){
                // "ADDITIONAL_COMP : component URL"
                lineBoard = lineBoard.replaceAll(".*ADDITIONAL_COMP\\s*:\\s*", "");
                String cmp = lineBoard.split("\\s")[0];
                String url_c = lineBoard.split("\\s")[1];
                // Components are keyed by the most recent board. After "ADDITIONAL_BOARD : BRD1
                // url1", the line "ADDITIONAL_COMP : CMP1 url2" stores url2 under "BRD1 CMP1". A
                // line with no second token throws into parseReadme's catch.
                additionalComponents.put(lastBoardName + " " + cmp, url_c);
            }
        }   
    }
}
