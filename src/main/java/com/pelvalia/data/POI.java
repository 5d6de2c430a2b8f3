package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvalia.core.animation.AnimationSet;

/**
 * A point of interest of a layer, as PoiParser fills it from one "hotspots" entry.
 */
public class POI {

	public String id;
	public Anchor anchor;
	public int anchorKind;
	public String title;
	public String footnote;
	public String description;
	public int type;
	public String iconUrl;
	public String imageUrl;
	public POIObject poiObject;
	/** 1 icon, 2 image-like content, 3 model. */
	public int objectKind;
	public Transform transform;
	public boolean hasAlt;
	public float alt;
	public boolean hasRelativeAlt;
	public float relativeAlt;
	public Action[] actions;
	public boolean inFocus;
	public boolean showSmallBiw;
	public boolean showBiwOnClick;
	public boolean biwCollapsed;
	public int sortOrder;
	public AnimationSet animations;
	public final AnimationHandler animationHandler = new AnimationHandler();

	/** Joins the layer's animations to this POI's own. */
	public class AnimationHandler {
		/** The layer's animations fill the triggers for which the POI has none of its own. */
		public void setLayerAnimations(AnimationSet layerAnimations) {
			if (animations == null) {
				animations = new AnimationSet();
			}
			animations.cloneMissingFrom(layerAnimations);
		}
	}

	/** The content a POI shows in AR: its url, content type and playback flags. */
	public static class POIObject implements Parcelable {

		public static final Parcelable.Creator<POIObject> CREATOR = new POIObjectCreator();

		public String url;
		public String reducedUrl;
		public String previewImage;
		public String contentType;
		public float size;
		public boolean showLoadingIndicator;
		public boolean loopPlayback;
		public boolean autoPlayback;
		public boolean showPlaybackControls;
		public boolean allowFullscreenPlayback;
		public boolean fitInPopoutMode;
		public boolean pickable;
		public Viewport viewport;
		/** Not parcelled. */
		public DataUtil override;

		public POIObject() {
		}

		POIObject(Parcel in) {
			url = in.readString();
			reducedUrl = in.readString();
			previewImage = in.readString();
			contentType = in.readString();
			size = in.readFloat();
			boolean[] flags = new boolean[7];
			in.readBooleanArray(flags);
			showLoadingIndicator = flags[0];
			loopPlayback = flags[1];
			autoPlayback = flags[2];
			showPlaybackControls = flags[3];
			allowFullscreenPlayback = flags[4];
			fitInPopoutMode = flags[5];
			pickable = flags[6];
			viewport = in.readParcelable(Viewport.class.getClassLoader());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(url);
			out.writeString(reducedUrl);
			out.writeString(previewImage);
			out.writeString(contentType);
			out.writeFloat(size);
			out.writeBooleanArray(new boolean[] { showLoadingIndicator, loopPlayback, autoPlayback,
					showPlaybackControls, allowFullscreenPlayback, fitInPopoutMode, pickable });
			out.writeParcelable(viewport, flags);
		}
	}

	/** The size of an HTML object's page and how it may be used. */
	public static class Viewport implements Parcelable {

		public static final Parcelable.Creator<Viewport> CREATOR = new ViewportCreator();

		public int width;
		public int height;
		public boolean scalable = false;
		public boolean scrollable = false;
		public boolean interactive = true;

		public Viewport() {
		}

		Viewport(Parcel in) {
			width = in.readInt();
			height = in.readInt();
			scalable = in.readInt() != 0;
			scrollable = in.readInt() != 0;
			interactive = in.readInt() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(scalable ? 1 : 0);
			out.writeInt(scrollable ? 1 : 0);
			out.writeInt(interactive ? 1 : 0);
		}
	}
}
