package BelveVio;

import Utility.Functions;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.regex.Pattern;

public class FunctionsBoard {

	Functions function = new Functions();

	public FunctionsBoard() {
	}

	public Vector<String>  getBoardFromPrireRio(String directory) throws IOException {

		Vector<String> boards = new Vector<String>();
		// Walks up to the STM32Cube root first, so a path deeper inside the package still finds
		// its Projects folder.
		String   fwpack = findFwpack(directory);
		String   pathProjet = fwpack+"/Projects";

		if(fwpack != null && new File(pathProjet).exists())
		{
			scanDirectory(pathProjet,boards);
		}
		else System.out.println("project directory not exist");
		return boards;
	}

	private static void scanDirectory(String directoryName, Vector<String> boards) throws IOException {
		try {


			File directory = new File(directoryName);

			// get all the files from a directory
			File[] fList = directory.listFiles();
			// listFiles returns null for an unreadable path; the exception is caught below and the
			// scan ends quietly.
			for (File file : fList) {

				if (file.isDirectory())
				{
					// a folder holding one of these subfolders is a board folder
					if(file.getName().equals("Examples")||file.getName().equals("Templates")||file.getName().equals("Applications")||file.getName().equals("Demonstrations"))
					{
						boards.addElement(file.getParentFile().toString());

						// Stops at the first match, so sibling folders later in the listing and
						// anything below this board are not scanned.
						return;
					}
					scanDirectory (file.getAbsolutePath(),boards);

				}
			}

			return ;
		}
		catch(Exception e)
		{

			return ;
		}

	}

	private String findFwpack(String directory) throws IOException {

		String prirerio = null;

		File dirs = new File(directory);

		if (dirs != null) {
			// Climbs parent folders until a name contains "STM32Cube", then turns backslashes into
			// forward slashes; null when no folder up to the root has such a name.
			if (dirs.getName().contains("STM32Cube")) {
				prirerio = dirs.toString();

			} else if (!directory.isEmpty()) {
				prirerio = findFwpack(Functions.getParent(directory));
			}

		}

		return prirerio == null ? null : ((prirerio.replaceAll("\\\\", "/")));
	}


	@SuppressWarnings("null")
	public boolean getPDSCFilesFromBoard(String pathBoard,Vector<String> vector,String prirerio, String boardName) throws IOException {

		try {

			File directory;

			directory = new File(pathBoard);

			// get all the files from a directory
			File[] fList = directory.listFiles();


			for (File file : fList)
			{

				if (file.isFile()) {

					// Skips .pdsc files that sit directly in the folder named boardName.
					if((Functions.getExtension(file.toString()).equals(".pdsc")&&(!file.getParentFile().getName().equals(boardName))))
					{
						// boardName is matched as plain text. The part after its first match is kept;
						// for example, "/x/B1/sub/B1/c/a.pdsc" with "B1" gives "/sub/B1/c/a.pdsc".
						String [] boards = file.getAbsolutePath().split(Pattern.quote(boardName), 2);
						if(boards[1]!=null)
							{
							vector.addElement(boards[1].replaceAll("\\\\","/"));
						}

					}

				}
				   else
				{

					// The result of the nested call is ignored, so a failure in a subfolder does
					// not change this method's return value.
					getPDSCFilesFromBoard(file.getAbsolutePath(),vector,prirerio,boardName);

				} 

			}

			return true;

		} catch (Exception e) {

			// Any exception gives false, including a split that yields only one part.
			return false;
		}

	}

	
}
