// Stand-in for ShareSDK's Platform: no share client is installed and every share answers cancelled.
package cn.sharesdk.framework;

public class Platform {
	public static final int SHARE_TEXT = 1;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isClientValid() {
		return false;
	}

	/**
	 * Always answers onCancel without sending anything, unlike ShareSDK, which shares and reports
	 * success, failure or cancel.
	 */
	public void share(ShareParams params) {
		if (listener != null)
			listener.onCancel(this, ACTION_SHARE);
	}

	public void removeAccount() {
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imagePath;
		public String imageUrl;
		public String comment;
		public String site;
		public String siteUrl;
		public String address;
		public int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
