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
	/** The text's footnote, shown as the widget's attribution line. */
	public String attribution;
	public String description;
	public int type;
	public String iconUrl;
	public String imageUrl;
	public POIObject model;
	/** The object's kind: 1 icon, 2 image-like content, 3 model. */
	public int displayType;
	/** Changing it renders the POI again; the server sends none. */
	public int style;
	/** Changing between none and some renders the POI again; the server sends none. */
	public Object attachment;
	public Transform transform;
	public boolean hasAlt;
	public float alt;
	public boolean hasRelativeAlt;
	public float relativeAlt;
	public Action[] actions;
	public boolean inFocus;
	public boolean showSmallBiw;
	/** Whether selecting the POI shows its widget ("showBiwOnClick"). */
	public boolean showWidget;
	public boolean biwCollapsed;
	public int sortOrder;
	/** Distance from the user in meters, as last computed from the location. */
	public int distance;
	/** The distance that auto-triggered actions compare with their range, in meters. */
	public int actionDistance;
	/** Opacity handed to the native node with each transformation, 0 to 255. */
	public int alpha = 255;
	public AnimationSet animations;
	public final AnimationHandler animationHandler = new AnimationHandler();
	/** Starts and stops the triggers of {@link #animations}. */
	public final Animator animator = new Animator();
	/** The delete state of {@link #animations}. */
	public final AnimationState animationState = new AnimationState();

	/** Drives this POI's animations by trigger: 0 create, 1 update, 2 delete, 3 focus, 4 click. */
	public class Animator {
		public void start(int trigger) {
			if (animations != null) {
				animations.trigger(trigger);
			}
		}

		public void stop(int trigger) {
			if (animations != null) {
				animations.stop(trigger);
			}
		}

		/** The animations that run now. */
		public java.util.ArrayList getAnimations() {
			return animations != null ? animations.getActive() : new java.util.ArrayList();
		}

		/** True once the delete animations have ended: the POI is gone from view. */
		public boolean shouldDisable() {
			return animations != null && animations.isFinished();
		}
	}

	/** Moves the POI's animations into a state (a trigger) and tells when its delete has ended. */
	public class AnimationState {
		public void setState(int state) {
			animator.start(state);
		}

		/** A POI without animations has nothing to wait for. */
		public boolean isFinished() {
			return animations == null || animations.isFinished();
		}
	}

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
		/** The server's "fitInPopoutMode". */
		public boolean fitToBounds;
		public boolean pickable;
		public Viewport viewport;
		/** The server's "override": the object's materials. Not parcelled. */
		public DataUtil materials;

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
			fitToBounds = flags[5];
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
					showPlaybackControls, allowFullscreenPlayback, fitToBounds, pickable });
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
