/*
 * Walks a folder tree and returns the parent folders of the Release_Notes.html files found in it.
 * The public method makes an empty vector, and a recursive static scanner appends to it in place,
 * so results come depth first in listing order.
 */
package BrabeRel;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FunctionsComp {


	public FunctionsComp() {
	}


	public Vector<String> getcompoFileFromPrireRio(String prirerio) throws IOException {
		Vector<String> componentsfiles = new Vector<String>();

		scanDirectory(prirerio,componentsfiles);

		return componentsfiles;
	}



	// collects every folder holding a Release_Notes.html, skipping Projects folders
	private static void scanDirectory(String directoryName,Vector<String> componentsfiles) throws IOException {
		try {


			File directory = new File(directoryName);

			// get all the files from a directory
			File[] fList = directory.listFiles();
			for (File file : fList) {
				if (file.isFile())
				{
					if(file.getName().equals("Release_Notes.html"))
					{
						componentsfiles.addElement(file.getParent());
					}
				} else if (file.isDirectory()) {

					if(!(file.getName().equals("Projects")))
					{
						scanDirectory (file.getAbsolutePath(),componentsfiles);
					}
				}
			}

			return ;
		}
		catch(Exception e)
		{

			return ;
		}

	}

   
}
