/*
 * Copies the Rails/rainbow/src tree into MakeJar/src, overwriting files already there, unless the
 * first argument is undo. With undo it instead empties the org/projectrainbow and joebkt folders
 * under MakeJar/src/main/java. All paths are relative to the working directory.
 */
package org.rallalio.builder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class MoveFiles {
	public static void main(String[] args) throws IOException {
    	if(args.length > 0 && args[0].equalsIgnoreCase("undo")) {
    		File main = new File(new File(new File("MakeJar", "src"), "main"), "java");
    		File projectrainbow = new File(new File(main, "org"), "projectrainbow");
    		removeDir(projectrainbow); 
    		File joebkt = new File(main, "joebkt");
    		removeDir(joebkt);
    		System.out.println("[MOVEFILES] Deleated temp files.");
    	} else {
    		copy(new File(new File(new File("Rails"), "rainbow"), "src"), new File("MakeJar", "src"), StandardCopyOption.REPLACE_EXISTING);   		      		
    	}
	}
	/**
	 * Copies depth first, mirroring each child under dst; only a single file's copy returns true.
	 */
	private static boolean copy(File src, File dst, StandardCopyOption replaceExisting) {
		if (src.isDirectory()) {
			for (File x : src.listFiles()) {
				File check = new File(dst.getAbsolutePath(), x.getName());
				// When dst is missing, mkdirs creates it and an empty folder at the child's path,
				// which REPLACE_EXISTING lets Files.copy overwrite.
				if(!check.getParentFile().exists())
					check.mkdirs();
				copy(x, check, null);
			}
		} else {
			try {
				Files.copy(Paths.get(src.getPath()), Paths.get(dst.getPath()), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				System.err.println("[MOVEFILES] Could not copy " + src.getName() + ": " + e);
				return false;
			}
			System.out.println("[MOVEFILES] Copyed " + src.getName());
			return true;
		}
		return false;
	}
	/**
	 * Empties dir but keeps dir itself; a missing path or plain file is ignored.
	 */
	private static void removeDir(File dir) {
		if(!dir.isDirectory())
			return;
		for(File x : dir.listFiles()) {
			if(x.isDirectory()) {
				// Children go first because File.delete fails on a non-empty directory.
				removeDir(x);
				x.delete();
			} else {
				x.delete();
			}
		}
	}
}
