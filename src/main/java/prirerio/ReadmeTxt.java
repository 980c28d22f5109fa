/*
 * Parses a readme.txt with @page and @par markers into the inherited project fields, following the
 * same scheme as the Markdown parser. parseReadme scans lines and passes its reader to section
 * helpers, which stop at the next @par marker. When that marker opens a section the main loop must
 * enter next, the helper sets findKeyword, findContents or findEnv. Lines here are not filtered
 * for non-ASCII characters. The environment section ends at any line containing '@', not at a
 * heading.
 */
package prirerio;

import Utility.Functions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ReadmeTxt extends Readme {
    /**
     * Constructor
     */
    public ReadmeTxt(String path, String fwPath) {
        super(path, fwPath);
    }
    
    /**
     * If the file is missing, this only prints the path to stderr. The local strings mark which
     * sections were seen, and the loop ends once all five are set. Description markers are matched
     * in any case, while the contents and environment markers are case-sensitive. Exceptions are
     * printed to standard output, and fields already filled are kept.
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
                    if (line.contains("@page")) {
                        setName(line);
                        name = "name";
                    }
                    else if (line.contains("@file")) {
                        // Skips "@file" lines. The continue also skips the completion check below,
                        // which is harmless because no marker was set.
                        continue;
                    }
                    else if (line.toUpperCase().contains("@PAR EXAMPLE DESCRIPTION") || line.toUpperCase().contains("@PAR APPLICATION DESCRIPTION") || line.toUpperCase().contains("@PAR DEMO DESCRIPTION") || line.toUpperCase().contains("@PAR DESCRIPTION")) {
                        setDescription(bufferReader);
                        description = "desc";
                    }
                    else if (line.contains("@par Directory contents") || findContents) {
                        content = "content";
                        findContents = false;
                    }
                    else if (line.contains("@par Hardware and Software environment") || buffertEndBoard.contains("@par Hardware and Software environment") || findEnv) {
                        setBoard(bufferReader);
                        board = "board";
                        findEnv = false;
                    }
                    else if (line.toUpperCase().contains("@PAR KEYWORDS") || findKeyword ) {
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
    
    private void setKeywords(String lineKeywords, BufferedReader bufferReader) throws IOException {
        if (lineKeywords.toUpperCase().contains("@PAR KEYWORDS")) {
            lineKeywords = bufferReader.readLine();
        }
        while (lineKeywords != null) {
            if (lineKeywords.contains("@par Directory contents")) {
                findContents = true;
                break;
            }
            else if (lineKeywords.contains("@par Hardware and Software environment")) {
                findEnv = true;
                break;
            }
            else if (lineKeywords.contains("@par ") || lineKeywords.toUpperCase().contains("@NOTE")  || lineKeywords.matches("\\s*\\*\\s.*")) {
                break;
            }
            else if (!lineKeywords.equals("") && !lineKeywords.equals("\n")) {
                // keywords are separated by commas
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

    private void setName(String line) {
        // Splitting on single spaces fixes the layout. " * @page GPIO_Toggle GPIO Toggle example"
        // yields "", "*", "@page", "GPIO_Toggle", so index 3 is the name. Different spacing shifts
        // the index, and fewer than four tokens throws into parseReadme's catch.
        String[] nameLine = line.split(" ");
        projectName = nameLine[3];
    }

    private void setDescription(BufferedReader bufferReader) throws IOException {
        String desc;
        String description = "";
        while ((desc = bufferReader.readLine()) != null) {
            if (desc.toUpperCase().contains("@PAR EXAMPLE DESCRIPTION") || desc.toUpperCase().contains("@PAR APPLICATION DESCRIPTION") || desc.toUpperCase().contains("@PAR DEMO DESCRIPTION") || desc.toUpperCase().contains("@PAR DESCRIPTION")) {
                continue;
            }
            else if (desc.toUpperCase().contains("@PAR KEYWORDS")) {
                findKeyword = true;
                break;
            }
            else if (desc.contains("@par Directory contents")) {
                findContents = true;
                break;
            }
            else if (desc.contains("@par Hardware and Software environment")) {
                findEnv = true;
                break;
            }
            else if (desc.contains("@par ")) {
                break;
            }
            else {
                description += desc + "\n";
            }
        }
        projectDescription = description;
    }

    /**
     * Reads until end of file, a set-up block, a keywords marker or any other line containing '@'.
     * The ADDITIONAL branches run before the generic '@' check, so those lines are parsed even if
     * they contain '@'.
     */
    private void setBoard(BufferedReader bufferReader) throws IOException {
        String lineBoard;
        String lastBoardName = "";
        boolean foundBoard = false;

        while ((lineBoard = bufferReader.readLine()) != null) {
            if (!foundBoard && (lineBoard.toUpperCase().contains("STMICROELECTRONICS ") || lineBoard.toUpperCase().contains("TESTED WITH") || lineBoard.toUpperCase().contains("VALIDATED WITH") || lineBoard.toUpperCase().contains("TESTED ON") ||  lineBoard.toUpperCase().contains("VALIDATED ON") || lineBoard.toUpperCase().contains("STM32 EXPANSION BOARD"))) {
                String projectPath = Functions.getParent(readmePath);
                String relativePath = new File(fwPath).toURI().relativize(new File(projectPath).toURI()).getPath();
                relativePath = Functions.changeFileStructure(relativePath, '\\', '/');
                // The board is the second path segment below fwPath: Projects/BOARD_X/Examples/
                // gives BOARD_X. A vendor or tested/validated phrase triggers this, and so does
                // "STM32 EXPANSION BOARD", but only the first such line counts.
                String boardName = relativePath.split("/")[1];
                foundBoard = true;
                lastBoardName = boardName;
                projectBoard.put("name", boardName);
                projectBoard.put("vendor", "STMicroelectronics");
                buffertEndBoard = "";
            }
            else if (lineBoard.toUpperCase().contains("SET-UP")) { // set-up available
                String setup = "The hardware requirements:";
                // The first line containing '@' ends the set-up text. It is consumed without being
                // checked, so a keywords marker there sets no flag.
                while ((lineBoard = bufferReader.readLine()) != null && !lineBoard.contains("@")) {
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
                // Keyed by the most recent board, so "ADDITIONAL_COMP : CMP1 url2" after board
                // BRD1 is stored as "BRD1 CMP1". A missing URL token throws into parseReadme's
                // catch.
                additionalComponents.put(lastBoardName + " " + cmp, url_c);
            }
            else if (lineBoard.toUpperCase().contains("@PAR KEYWORDS")) {
                findKeyword = true;
                break;
            }
            else if (lineBoard.contains("@")) {
                break;
            }
        }   
    }
}
