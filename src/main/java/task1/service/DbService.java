/*
 * Loads parsed sample rows into the "file-entries" PostgreSQL table and calls the database
 * function integersumanddoublemed over one JDBC connection, which both static methods share and
 * which is opened once in a static initializer. Importing first empties the table, then reads the
 * files through FileService.fileToFileEntryList with no filter and inserts each entry with its own
 * statement while printing a progress line. Both methods report database errors by returning false
 * instead of throwing.
 */
package task1.service;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import task1.entity.FileEntry;

public class DbService {
	
	/**
	 * The static initializer below runs when DbService is first used, so the connection is opened
	 * at the first menu choice 2 or 3, not at program start.
	 */
	static Connection connection;
    
    static {
        // If connecting fails, only the stack trace is printed and the connection is left null, so
        // the calls below return false.
        try {
            String url = "jdbc:postgresql://localhost:5432/db-task";
            Properties props = new Properties();
            props.setProperty("user", "postgres");
            props.setProperty("password", "<DB_PASSWORD>");
            connection = DriverManager.getConnection(url, props);
            System.out.println("Database connection established");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Import existing files to DB
     * 
     * @param fileNumber Files numbered 1-100 located in "input files" folder. -1 if all files needs
     * 		  to be imported.
     * @return False if a database error occurs
     */
	public static boolean importFilesToDb(int fileNumber) {
		// Without a connection nothing is read or deleted.
		if (connection == null) return false;

		try {
			// cleanup
			System.out.println("Cleaning up DB table...");
			// Runs for both modes, so after an import the table holds only the rows of this
			// import.
			PreparedStatement st = connection.prepareStatement("DELETE FROM \"file-entries\"");
			st.executeUpdate();
			st.close();
			
			if (fileNumber == -1) {
				System.out.println("Reading files...");
				int importedLines = 0;
				// This total is used only for the progress text and counts 100,000 rows per file,
				// the number generateFiles writes, e.g. 100 files give 10,000,000.
				int leftToImportLines = 100_000 * Objects.requireNonNull(new File("input files").listFiles()).length; // use real number of files in folder

				
				for (File file : Objects.requireNonNull(new File("input files").listFiles())) {
					List<FileEntry> fileEntryList = FileService.fileToFileEntryList(file, "");
					
					for (FileEntry entry : fileEntryList) {	
						st = connection.prepareStatement("INSERT INTO \"file-entries\" (date, \"latin-string\", \"russian-string\", \"integer-number\", \"double-number\") VALUES (?, ?, ?, ?, ?)");
						
						st.setObject(1, entry.getDate());
						st.setString(2, entry.getLatinString());
						st.setString(3, entry.getRussianString());
						st.setInt(4, entry.getIntegerNumber());
						st.setDouble(5, entry.getDoubleNumber());
						
						st.executeUpdate();
						st.close();
						importedLines++;
						leftToImportLines--;
						// From the second row on, the carriage return moves the cursor back so
						// each progress message overwrites the previous one; the println after the
						// loops ends that line.
						if (importedLines > 1) System.out.print ("\r");
						System.out.print (importedLines + " lines imported, " +
								leftToImportLines + " lines left. Current file: " + file.getName());
					}
				}
			} else {
				// The name follows the file-N.txt pattern generateFiles uses; if the file cannot
				// be opened, fileToFileEntryList prints the error and exits the program.
				File file = new File("input files/file-" + fileNumber + ".txt");
				System.out.println("Reading \"" + file.getName() + "\"...");
				int importedLines = 0;
				int leftToImportLines = 100_000;
				
				List<FileEntry> fileEntryList = FileService.fileToFileEntryList(file, "");
				
				for (FileEntry entry : fileEntryList) {	
					st = connection.prepareStatement("INSERT INTO \"file-entries\" (date, \"latin-string\", \"russian-string\", \"integer-number\", \"double-number\") VALUES (?, ?, ?, ?, ?)");
					
					st.setObject(1, entry.getDate());
					st.setString(2, entry.getLatinString());
					st.setString(3, entry.getRussianString());
					st.setInt(4, entry.getIntegerNumber());
					st.setDouble(5, entry.getDoubleNumber());
					
					st.executeUpdate();
					st.close();
					importedLines++;
					leftToImportLines--;
					if (importedLines > 1) System.out.print ("\r");
					System.out.print (importedLines + " lines imported, " +
							leftToImportLines + " lines left");
				}
			}
			
			System.out.println();
		} catch (SQLException e) {
			// The error is swallowed here, so the caller only sees "Cant import".
			return false;
		}
		return true;
	}
	
    /**
     * Calls function integersumanddoublemed() in DB 
     * 
     * @return true if no errors occur
     */
	public static boolean callStoredProcedure() {
		if (connection == null) return false;
		
		try (PreparedStatement st = connection.prepareStatement("SELECT integersumanddoublemed()")) {
			
			ResultSet rs = st.executeQuery();
			rs.next();
			String resultString = rs.getString(1);
			
			st.close();
			
			// The code expects the value as text of the form "(sum,median)", e.g. "(12345,10.5)"
			// loses its outer characters to give "12345,10.5", which splits into "12345" and
			// "10.5".
			resultString = resultString.substring(1, resultString.length() - 1);
			String[] strings = resultString.split(",");
			
			System.out.println("SQL function returned \"" + strings[0] + "\" as integer sum and \"" + strings[1] + "\" as double median");
			
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
