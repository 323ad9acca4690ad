/*
 * Console entry point that first writes the sample input files and exits if that fails, then loops
 * over a text menu that merges the files, imports them into the database or calls a database
 * function. Any input other than 1, 2 or 3 ends the program.
 */
package task1;

import java.util.Scanner;

import task1.service.DbService;
import task1.service.FileService;

public class Task1Runner {

	public static void main(String[] args) {

		// Must run before the menu, because merging and importing both read the "input files"
		// folder that this fills.
		generateFiles();
		menu();
	}

	private static void menu() {
		while (true) {
			Scanner myInput = new Scanner(System.in);

			System.out.println("OPTIONS");
			System.out.println("1) Merge files");
			System.out.println("2) Import files to DB");
			System.out.println("3) Execute SQL function");
			System.out.println("any) Finish program\n");

			System.out.print("Execute option number: ");
			// Matches the raw line, so "1 " or an empty line falls through to default and exits.
			switch (myInput.nextLine()) {
			case "1":
				System.out.print("Specify symbols to delete line with (or leave empty): ");
				if (FileService.mergeFiles(myInput.nextLine()))
					System.out.println("Files merged to \"A-file.txt\"\n");
				else System.out.println("Cant merge\n");
				break;
			case "2":
				System.out.print("Specify file number to import (1-100, or leave empty to import all): ");
				String selectedFileString = myInput.nextLine();
				try {
					int selectedFile;
		
					// Blank input becomes -1, which importFilesToDb takes as "import every file",
					// e.g. "" gives -1, "42" gives 42 and "0" is rejected below.
					if (selectedFileString.isBlank()) {
						selectedFile = -1;
					} else {
						selectedFile = Integer.parseInt(selectedFileString);
						if (selectedFile < 1 || selectedFile > 100) {
							System.out.println("Such file doesnt exist");
							// Leaves the switch without importing and returns to the menu.
							break;
						}
					}
					if (DbService.importFilesToDb(selectedFile)) {
						System.out.println("File(s) imported");
					} else System.out.println("Cant import");
				} catch (NumberFormatException e) {
					// Reached for text such as "abc", which Integer.parseInt rejects.
					System.out.println("Not a number");
					break;
				}
				break;
			case "3":
				if (!DbService.callStoredProcedure()) System.out.println("Cannot execute SQL function properly");
				break;
			default:
				System.out.print("No option selected - finishing program");
				System.exit(0);
				break;
			}
		}
	}
	
	private static void generateFiles() {
		System.out.println("Generating files to work with...");
		if (FileService.generateFiles()) System.out.println("Sample files generated\n");
		else {
			System.out.println("An error occurred while creating sample files");
			// Without the sample files neither merge nor import has input, so the program stops
			// here.
			System.exit(0);
		}
	}
}
