// Stand-in for RongCloud's ImageMessage (not on Maven Central): an image's thumbnail, local and remote URIs.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private Uri thumUri;
	private Uri localUri;
	private Uri remoteUri;

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		ImageMessage m = new ImageMessage();
		m.thumUri = thumUri;
		m.localUri = localUri;
		return m;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		// Always null here; RongCloud sets it once the image is uploaded.
		return remoteUri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(thumUri, flags);
		dest.writeParcelable(localUri, flags);
		dest.writeParcelable(remoteUri, flags);
	}
}
