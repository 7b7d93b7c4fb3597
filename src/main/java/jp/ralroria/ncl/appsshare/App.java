/*
 * Holds one listed app's icon, label, package name, byte size and tick state as plain mutable
 * fields; only the size is turned into display text.
 */
package jp.ralroria.ncl.appsshare;

import android.graphics.drawable.Drawable;

public class App {

	private Drawable thumbnail;
	private String title;
	private String packageName;
	private long size;
	private boolean checked;

	public Drawable getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Drawable thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * Binary steps of 1024 with one decimal, formatted in the default locale: 1023 gives "1023 B",
	 * 1536 gives "1.5 KB", 1048576 gives "1.0 MB", and anything larger stays in MB.
	 */
	public String getFormatSize() {
		if (size < 1024) {
			return size + " B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1f KB", size / 1024.0);
		}
		return String.format("%.1f MB", size / (1024.0 * 1024.0));
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
