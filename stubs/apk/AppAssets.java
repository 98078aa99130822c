package stubs.apk;

import android.content.Context;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the Android build's packaging of assets (aapt puts src/main/assets into the APK as
 * assets/...). Robolectric 4.18 reads an app's assets only from a resource APK, which needs a
 * compiled AndroidManifest.xml that this Maven build cannot make; so this packs asset folders into
 * a zip and adds it to the application's AssetManager, where Context.getAssets() finds the files.
 */
public final class AppAssets
{
	// folder -> packed zip, made once per run
	private static final Map<String, File> sPacked = new HashMap<String, File>();

	private AppAssets()
	{
	}

	/**
	 * Adds each folder (path from the project root, e.g. "src/main/assets") to the app's assets.
	 * A folder already added to this AssetManager is not added twice.
	 */
	public static void install(Context context, String... dirs) throws IOException
	{
		AssetManager assets = context.getApplicationContext().getAssets();
		for (String dir : dirs)
		{
			File zip = pack(dir);
			boolean added = false;
			for (ApkAssets apk : assets.getApkAssets())
			{
				added |= zip.getAbsolutePath().equals(apk.getAssetPath());
			}
			if (!added && assets.addAssetPath(zip.getAbsolutePath()) == 0)
			{
				throw new IOException("cannot add assets of " + dir);
			}
		}
	}

	private static synchronized File pack(String dir) throws IOException
	{
		File zip = sPacked.get(dir);
		if (zip != null)
		{
			return zip;
		}
		File root = new File(dir);
		if (!root.isDirectory())
		{
			throw new IOException("no asset folder " + root.getAbsolutePath());
		}
		zip = File.createTempFile("assets", ".apk");
		zip.deleteOnExit();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try
		{
			add(out, root, "assets/");
		}
		finally
		{
			out.close();
		}
		sPacked.put(dir, zip);
		return zip;
	}

	private static void add(ZipOutputStream out, File dir, String prefix) throws IOException
	{
		File[] files = dir.listFiles();
		if (files == null)
		{
			return;
		}
		byte[] buf = new byte[8192];
		for (File f : files)
		{
			if (f.isDirectory())
			{
				add(out, f, prefix + f.getName() + "/");
				continue;
			}
			out.putNextEntry(new ZipEntry(prefix + f.getName()));
			InputStream in = new FileInputStream(f);
			try
			{
				for (int n; (n = in.read(buf)) > 0;)
				{
					out.write(buf, 0, n);
				}
			}
			finally
			{
				in.close();
			}
			out.closeEntry();
		}
	}
}
