/*
 * Checks an APK file on disk against the signing certificate of the running app. readArchive must
 * run first: it opens the archive as a ZipFile, parses META-INF/MANIFEST.MF, records which
 * manifest sections carry a digest, records every file entry name, and keeps the first .RSA/.DSA
 * and .SF entries. verifySignature then reopens the file as a JarFile and reads every entry fully,
 * so that digests are checked. It compares the two name sets and matches the first signer of
 * AndroidManifest.xml with the app's own first signature. readSha1Digest reuses the ZipFile left
 * open by readArchive, and finalize closes it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkSignatureVerifier
{
	private Context context;
	ZipFile apkFile;
	private Manifest manifest;
	private Set entries;
	private Set digestedEntries;
	private ZipEntry certEntry;
	private ZipEntry signatureEntry;
	private String apkPath;

	public ApkSignatureVerifier(Context context, String apkPath)
	{
		this.context = context;
		this.apkPath = apkPath;
	}

	/**
	 * Parses an X.509 certificate from the stream and always closes the stream; a
	 * CertificateException while parsing gives null.
	 */
	private static Certificate readCertificate(InputStream is)
	{
		Object certf = null;
		try
		{
			certf = CertificateFactory.getInstance("X509");
		}
		catch (CertificateException e)
		{
		}
		try
		{
			return ((CertificateFactory) (certf)).generateCertificate(is);
		}
		catch (CertificateException e)
		{
		}
		finally
		{
			CommonUtils.closeAllQuietly(new Closeable[] { is });
		}
		return ((Certificate)(null));
	}

	/**
	 * Takes the first signature reported for the running package and parses it with
	 * readCertificate; verifySignature compares this against the APK's signer.
	 */
	private Certificate getSignerCertificate()
	{
		PackageManager pm = context.getPackageManager();
		String name = context.getPackageName();
		
		PackageInfo pi = null;
		try
		{
			pi = pm.getPackageInfo(name, 64);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		
		byte arr[] = pi.signatures[0].toByteArray();
		return readCertificate(new ByteArrayInputStream(arr));
	}
	
	/*
	 * Returns true if the manifest is read successfully. This method also
	 * collects the entries of the archive.
	 */
	public final boolean readArchive()
	{
		InputStream sin = null;
		try {
			apkFile = new ZipFile(new File(apkPath));
			sin = apkFile.getInputStream(apkFile.getEntry("META-INF/MANIFEST.MF"));
			manifest = new Manifest(sin);
		} catch (IOException e) {
            return false;
		} catch (NullPointerException e) {
		    return false;
		} finally {
			CommonUtils.closeAllQuietly(new Closeable[] {
					sin
			});
		}
		// Holds manifest section names whose attributes have any key containing "-Digest"; e.g. a
		// section "classes.dex" with a "SHA1-Digest" attribute is added, and a section without
		// such a key is not.
		digestedEntries = new HashSet();
		
		// Find out the entries which have checksums.
		for (Iterator it = manifest.getEntries().entrySet().iterator(); it
				.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Iterator it1 = ((Attributes) entry.getValue()).keySet().iterator();
			do {
				if (!it1.hasNext()) {
					break;
				}
				Object obj = it1.next();
				if (obj instanceof Attributes.Name
						&& obj.toString().contains("-Digest")) {
					digestedEntries.add(entry.getKey());
				}
			} while (true);
		}

		try {
			// Search for .RSA/.DSA and .SF files, store all entries in APK file.
			entries = new HashSet();
			for (Enumeration e = apkFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) e.nextElement());
				if (!entry.isDirectory()) {
					String entryName = entry.getName();
					entries.add(entryName);

					// Only the first match in the zip's entry order is kept; later .RSA, .DSA or
					// .SF files are ignored.
					if (certEntry == null && (entryName.endsWith(".RSA") || entryName.endsWith(".DSA")))
						certEntry = entry;
					
					if (signatureEntry == null && entryName.endsWith(".SF"))
						signatureEntry = entry;
				}
			}
		} catch (IllegalStateException e) {
            return false;
		}
		return true;
	}

	/*
	 * Returns true if the APK passes verification.
	 */
	public final boolean verifySignature()
	{
		// These are set only by a successful readArchive, so calling this first always returns
		// false.
		if (manifest == null || certEntry == null || signatureEntry == null)
			return false;

		JarFile apkFile = null;
		JarEntry entry;
		Certificate certs[];
		try {
			// A separate JarFile is opened because JarFile checks entries against the signature
			// files as they are read; the ZipFile from readArchive does no such checking.
			apkFile = new JarFile(new File(apkPath));
			
			// Certificates of an entry are only available after the entry has
			// been read completely, so read the data without storing it.
			entry = apkFile.getJarEntry("AndroidManifest.xml");
			
			byte buffer[] = new byte[8192];
			InputStream is = apkFile.getInputStream(entry);
			while (is.read(buffer, 0, buffer.length) != -1) {
			}
			is.close();
			// certs holds the signers of AndroidManifest.xml; only certs[0] is used in the final
			// comparison.
			certs = entry.getCertificates();

			// Read every entry completely so its digest is checked against its content.
			for (Enumeration en = apkFile.entries(); en.hasMoreElements();) {
				JarEntry je = (JarEntry) en.nextElement();
				if (je.isDirectory())
					continue;
				InputStream jis = apkFile.getInputStream(je);
				while (jis.read(buffer, 0, buffer.length) != -1) {
				}
				jis.close();
			}
		} catch (IOException e) {
            return false;
		} catch (NullPointerException e) {
            return false;
		} catch (SecurityException e) {
            return false;
		} finally {
			CommonUtils.closeZipFile(apkFile);
		}

		// Find out any entry outside META-INF that doesn't have a checksum.
		Set e = new HashSet(entries);
		e.removeAll(digestedEntries);
		for (Iterator it = e.iterator(); it.hasNext();) {
			String en = (String) it.next();
			if (!en.startsWith("META-INF/"))
				return false;
		}

		// Every entry listed in MANIFEST.MF must exist in the APK file.
		e = new HashSet(digestedEntries);
		// E.g. a digested name "lib/x.so" with no such entry in the archive leaves the set
		// non-empty, and the APK is rejected.
		e.removeAll(entries);
		if (!e.isEmpty())
			return false;
		if (entry == null)
			return false;
		if (certs == null)
			return false;

		// Only the first certificate on each side is compared, so further signers play no part.
		return getSignerCertificate().equals(certs[0]);
	}
	
	/*
	 * Reads SHA-1 digest from .SF file. Returns null if failed.
	 */
	public final String readSha1Digest()
	{
		// Needs readArchive to have opened apkFile and found a .SF entry.
		if (signatureEntry == null)
			return null;
		
		InputStream is = null;
		try {
			is = apkFile.getInputStream(signatureEntry);
	
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("SHA1-Digest-Manifest")) {
					// The line is split on every colon, so a value with a colon gives more than
					// two tokens and null; the first line starting with the prefix wins, including
					// longer keys that begin with it.
					String tokens[] = line.split(":");
					if (tokens.length != 2) {
						return null;
					}
					return tokens[1].trim();
				}
			}
		} catch (IOException e) {
		} finally {
			CommonUtils.closeAllQuietly(new Closeable[] { is });
		}
		return null;
	}

	@Override
	protected final void finalize() {
		CommonUtils.closeZipFile(apkFile);
	}
}
