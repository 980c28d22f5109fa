/*
 * Fills an Example from a plain-text readme by scanning it once, line by line, for tagged
 * sections. The @page line gives the name and a one-item keyword list. A description header hands
 * the reader to setDescription, and a hardware header hands it to setBoards. The helpers read from
 * the same BufferedReader as the main loop, so every line they consume is gone from it, and
 * scanning resumes after the line that stopped them. Scanning ends early once all three sections
 * have been seen.
 */
package parsers;

import PDSC.Example;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class ReadmeParser {
    String buffertEndBoard = "";

    public void getDataFromReadme(String readmeFile, Example exmp) throws IOException {
        try (FileReader inputFile = new FileReader(readmeFile);
                BufferedReader bufferReader = new BufferedReader(inputFile)) {

            String name = null;
            String description = null;
            String board = null;
            String line;

            // name, description and board only act as flags for the early exit below; their string
            // values are never read.
            while ((line = bufferReader.readLine()) != null) {

                if (line.contains("@page")) {
                    setName(line, exmp);
                    setKeyword(line, exmp);
                    name = "name";
                } else if (!line.contains("@file")) {

                    // Any of these three headers starts the description block. Lines containing
                    // @file are skipped before this check, and so are the "Directory contents"
                    // lines below it.
                    if (line.contains("@par Example Description") || line.contains("@par Application Description") || line.contains("@par Demo Description")) {
                        setDescription(bufferReader, exmp);
                        description = "desc";
                    } else if (!line.contains("@par Directory contents"))
                        if (line.contains("@par Hardware and Software environment") || buffertEndBoard.contains("@par Hardware and Software environment")) {
                            setBoards(bufferReader, exmp);
                            board = "board";
                        }
                }
                if (name != null && description != null && board != null) {
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println("Error while reading file line by line:" + e.getMessage());
        }
    }

    private void setKeyword(String line, Example exmp) {
        Vector<String> keyword = new Vector<>();
        line.trim();
        // Splitting on single spaces keeps empty tokens, so index 3 fits a line such as " * @page
        // UART_Printf UART example", which splits to ["", "*", "@page", "UART_Printf", ...] and
        // yields "UART_Printf". A line with fewer than four tokens throws here.
        String[] nameLine = line.split(" ");
        String name = nameLine[3];
        keyword.add(name);
        exmp.setKeyword(keyword);
    }

    private void setName(String line, Example exmp) {
        line.trim();
        String[] nameLine = line.split(" ");
        // Uses the same token as setKeyword, so the name and the only keyword are always equal.
        String name = nameLine[3];
        exmp.setName(name);
    }

    private void setDescription(BufferedReader bufferReader, Example exmp) throws IOException {
        String description = "";
        String desc;

        // Collects every line up to the next line containing "@", each followed by a newline. That
        // stopping line is read here and is not seen by the caller's loop.
        while (((desc = bufferReader.readLine()) != null) && !desc.contains("@")) {
            description = description + desc + "\n";
        }
        exmp.setDescription(description);
    }

    private void setBoards(BufferedReader bufferReader, Example exmp) throws IOException {
        Vector<String> board = new Vector<>();
        String setup = "The hardware requirements:";
        String lineBoard;

        while (((lineBoard = bufferReader.readLine()) != null) && !lineBoard.contains("@")) {

            // The matches are case-insensitive. For "tested with STMicroelectronics NUCLEO-X
            // board", the scan below stops at "with" (s=1). Boards[2] is the vendor name, so
            // Boards[3], "NUCLEO-X", is taken.
            if (lineBoard.toUpperCase().contains("STMICROELECTRONICS ") || (lineBoard.toUpperCase().contains("TESTED WITH") || lineBoard.toUpperCase().contains("VALIDATED WITH"))) {
                String[] Boards = lineBoard.split(" ");
                int s = 0;
                for (int i = 0; i < Boards.length; i++) {
                    if (Boards[i].toUpperCase().equals("STMICROELECTRONICS") || (Boards[i].toUpperCase().equals("WITH"))) {
                        s = i;
                        break;
                    }
                }
                // If no token equals STMICROELECTRONICS or WITH, s stays 0 and Boards[1] is used.
                // A matching word at the end of the line makes the index run past the array.
                if (!Boards[s + 1].toUpperCase().equals("STMICROELECTRONICS"))
                    board.add(Boards[s + 1]);
                else
                    board.add(Boards[s + 2]);

                // The vendor name is appended after every board, so the list alternates board
                // name, vendor name.
                board.add("STMicroelectronics");
                
                buffertEndBoard = "";
            } else if (lineBoard.toUpperCase().contains("SET-UP")) {
                // After a SET-UP line, all following lines up to the next "@" line are appended to
                // the "The hardware requirements:" prefix. The first line is joined to the prefix
                // with no separator.
                while (((lineBoard = bufferReader.readLine()) != null) && !lineBoard.contains("@")) {
                    setup = setup + lineBoard + "\n";
                }
                board.add(setup.trim());
            }
        }

        // The board list is stored even when it is empty, which replaces any earlier board list on
        // exmp.
        exmp.setBoard(board);
    }

}
