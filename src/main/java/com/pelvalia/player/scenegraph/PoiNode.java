/*
 * Drives one POI's native node. The constructor builds a LegacyPOIDriver and modifiers from the
 * POI's model and transform, then shows the RenderableManager's loading renderable. Real
 * renderables arrive later through loadFinished, after scheduleRender asks the manager for them.
 * updatePoi takes a newer POI with the same id and a compatible anchor, syncs its animations,
 * refreshes modifiers and materials, and schedules a reload only when rendering-relevant fields
 * changed. Focus shows the highlight renderable, and unfocus restores the last renderable passed
 * to setRenderable.
 */
package com.pelvalia.player.scenegraph;

import android.graphics.Color;
import android.util.Log;

import com.pelvalia.core.animation.PoiAnimation;
import com.pelvalia.core.content.ContentType;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.AABBFitModifier;
import com.pelvalia.core.scenegraph.modifiers.BrightnessModifier;
import com.pelvalia.core.scenegraph.modifiers.FocusableModifier;
import com.pelvalia.core.scenegraph.modifiers.MaterialModifier;
import com.pelvalia.core.scenegraph.modifiers.Modifier;
import com.pelvalia.core.scenegraph.modifiers.OpacityModifier;
import com.pelvalia.core.scenegraph.modifiers.PickableModifier;
import com.pelvalia.core.scenegraph.modifiers.RelativeRotationModifier;
import com.pelvalia.core.scenegraph.modifiers.SizeModifier;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.DataUtil;
import com.pelvalia.data.Material;
import com.pelvalia.data.POI;
import com.pelvalia.player.rendering.RenderableLoadListener;
import com.pelvalia.player.rendering.RenderableManager;
import com.pelvalia.player.scenegraph.drivers.LegacyPOIDriver;

import java.util.Iterator;
import java.util.List;

public class PoiNode extends JNINode implements RenderableLoadListener {

    // Log tag
    private static final String TAG = PoiNode.class.getSimpleName();

    private LegacyPOIDriver legacyDriver;
    private RenderableManager renderableManager;
    private SizeModifier sizeModifier;
    private RelativeRotationModifier rotationModifier;
    private PickableModifier pickableModifier;
    private FocusableModifier focusableModifier;
    private BrightnessModifier brightnessModifier;
    private OpacityModifier opacityModifier;
    private AABBFitModifier aabbFitModifier;
    private MaterialModifier[] materialModifiers;
    private POI poi;
    /**
     * Last renderable passed to the setRenderable override. handleFocus bypasses that override, so
     * handleUnFocus can restore this one after a highlight.
     */
    private Renderable currentRenderable;
    private Renderable highlightRenderable;
    /**
     * While true, updatePoi refuses every update except the same POI object.
     */
    private boolean locked;
    /**
     * Set on the first scheduleRender and never cleared, so visibilityChanged requests a load at
     * most once by itself.
     */
    private boolean scheduled;

    public PoiNode(POI poi, RenderableManager renderableManager) {

        this.poi = poi;
        this.renderableManager = renderableManager;
        this.legacyDriver = new LegacyPOIDriver(this);
        this.sizeModifier = new SizeModifier();
        this.rotationModifier = new RelativeRotationModifier();
        this.pickableModifier = new PickableModifier();
        this.focusableModifier = new FocusableModifier();
        this.brightnessModifier = new BrightnessModifier();
        this.opacityModifier = new OpacityModifier();
        // Without a model, fitting to bounds defaults to on.
        this.aabbFitModifier = new AABBFitModifier(poi.model != null ? poi.model.fitToBounds : true);

        // materialModifiers must be non-null before applyModifiers, which sizes its array from it.
        if (poi.model != null && poi.model.materials != null) {
            applyMaterials(poi.model.materials);
        } else {
            this.materialModifiers = new MaterialModifier[0];
        }

        if (poi.model != null) {
            sizeModifier.setSize(poi.model.size);
            pickableModifier.setPickable(poi.model.pickable);
        }
        if (poi.transform != null) {
            rotationModifier.setRotation(poi.transform.rotation);
        }

        setDrivers(new Driver[] { legacyDriver });
        setLabel("poi:" + poi.id);
        applyModifiers();
        // This dispatches to the override below, so the loading renderable becomes
        // currentRenderable and the displayType sizing already applies.
        setRenderable(renderableManager.getLoadingRenderable());
    }

    public POI getPoi() {
        return poi;
    }

    public void setBrightness(float brightness) {
        brightnessModifier.setBrightness(brightness);
    }

    @Override
    public void loadFinished(int id, Renderable renderable) {
        // Request id 0 carries the main renderable and id 1 the highlight; any other id is
        // ignored.
        switch (id) {
        case 0:
            setRenderable(renderable);
            break;
        case 1:
            setHighlightRenderable(renderable);
            break;
        }
    }

    public void setHighlightRenderable(Renderable renderable) {
        // Only stored; it is shown on the next handleFocus.
        highlightRenderable = renderable;
    }

    public void setFitToBounds(boolean fitToBounds) {
        // A model that disallows fitting wins: true & false gives false. Without a model, the
        // argument is used as is.
        boolean adjustedFitToBounds = fitToBounds;
        if (poi.model != null) {
            adjustedFitToBounds &= poi.model.fitToBounds;
        }
        aabbFitModifier.setEnabled(adjustedFitToBounds);
    }

    public boolean updatePoi(POI poi, boolean force) {

        if (this.poi == poi) {
            return true;
        }

        // A false return means the new POI was not taken. The same happens for an id mismatch, or
        // an anchor change unless both anchors are geolocations.
        if (locked) {
            return false;
        }

        // Ignore anchor changes unless they are both geo anchors 
        if (!this.poi.anchor.equals(poi.anchor) 
                && !(this.poi.anchor.getKind() == AnchorKind.GEOLOCATION &&
                poi.anchor.getKind() == AnchorKind.GEOLOCATION)) {
            return false;
        }

        if (!this.poi.id.equals(poi.id)) {
            Log.e(TAG, "Attempting to update POINode with mismatching POI id!");
            return false;
        }

        if (poi.model != null) {
            sizeModifier.setSize(poi.model.size);
            pickableModifier.setPickable(poi.model.pickable);
        }
        if (poi.transform != null) {
            rotationModifier.setRotation(poi.transform.rotation);
        }

        // Let the interpolatable animations of the new POI continue from the old POI.
        List animations = poi.animations.getAnimations(1);
        Iterator animationIterator;
        for (animationIterator = animations.iterator(); animationIterator.hasNext(); ) {
            PoiAnimation poiAnimation = (PoiAnimation) animationIterator.next();
            // Only identity animations are prepared, given both the old and the new POI.
            if (poiAnimation.isIdentity()) {
                poiAnimation.prepare(this.poi, poi);
            }
        }
        // Runs after the prepare loop and before this.poi is replaced, while the old animations
        // are still reachable.
        poi.animations.syncFrom(this.poi.animations);

        // Now, for real assignment, check a few fields that will require a re-rendering
        boolean renderableDirty = (this.poi.style != poi.style);
        // Style is compared by identity, so a distinct but equal style object also marks the node
        // dirty. Attachment counts only when it appears or disappears, not when it changes.
        renderableDirty |= ((this.poi.attachment != null) && (poi.attachment == null)) ||
                           ((this.poi.attachment == null) && (poi.attachment != null));
        renderableDirty |= ((this.poi.model == null) && (poi.model != null)) ||
                           ((this.poi.model != null) && (poi.model == null));
        // URL and content type are compared only when both models exist, since a model appearing
        // or disappearing is caught above. For example, old url "a.obj" and new null make the node
        // dirty through !"a.obj".equals(null).
        if (this.poi.model != null && poi.model != null) {
            renderableDirty |= ((this.poi.model.url == null) && (poi.model.url != null)) ||
                           ((this.poi.model.url != null) && (!this.poi.model.url.equals(poi.model.url)));
            renderableDirty |= ((this.poi.model.contentType == null) && (poi.model.contentType != null)) ||
                           ((this.poi.model.contentType != null) && (!this.poi.model.contentType.equals(poi.model.contentType)));
        }

        // Update any changes to materials
        if (poi.model != null && ((this.poi.model == null || this.poi.model.materials == null)
                ? poi.model.materials != null
                : !this.poi.model.materials.equals(poi.model.materials))) {
            // Rebuilds when the new model's materials differ from the old ones; new null materials
            // after non-null ones rebuild to zero modifiers. applyModifiers must follow, because
            // the native modifier array embeds the material modifiers. If the new POI has no
            // model, the old material modifiers stay.
            applyMaterials(poi.model.materials);
            applyModifiers();
        }

        // Now assign the new poi
        this.poi = poi;

        // Now force a rerender, if necessary
        if (renderableDirty) {
            scheduleRender();
        }

        this.poi = poi;
        // The legacy driver is told last, once the node holds the new POI.
        legacyDriver.onUpdate();

        return true;
    }

    // Asks the renderable manager to (re)load the renderables of this node.
    public void scheduleRender() {
        renderableManager.requestRenderables(this);
        scheduled = true;
    }

    public void setOpacity(float opacity) {
        opacityModifier.setOpacity(opacity);
    }

    public void handleClick() {
        legacyDriver.onClick();
    }

    public void handleFocus() {
        legacyDriver.onFocus();
        if (highlightRenderable != null) {
            // Calls the base setRenderable directly, so currentRenderable keeps the normal
            // renderable and the displayType and onCreate logic does not rerun.
            super.setRenderable(highlightRenderable);
        }
    }

    @Override
    public void destroy() {
        legacyDriver.destroy();
        currentRenderable = null;
        highlightRenderable = null;
        // Material modifiers are released before the native node. currentRenderable and
        // highlightRenderable are only dropped here; super.destroy destroys the active renderable
        // only if it is a DestroyableRenderable.
        for (int i = 0, n = materialModifiers.length; i < n; i++) {
            materialModifiers[i].release();
        }
        super.destroy();
    }

    public void handleUnFocus() {
        legacyDriver.onUnFocus();
        // Restores currentRenderable even if no highlight was shown.
        super.setRenderable(currentRenderable);
    }

    @Override
    public void resetRenderables() {
        if (highlightRenderable != null) {
            highlightRenderable.reset();
        }
        if (currentRenderable != null) {
            currentRenderable.reset();
        }
        if (materialModifiers != null) {
            for (int i = 0, n = materialModifiers.length; i < n; i++) {
                materialModifiers[i].reset();
            }
        }
    }

    @Override
    public void setRenderable(Renderable renderable) {

        super.setRenderable(renderable);
        currentRenderable = renderable;

        // Both displayType checks run on every renderable change, overriding any model size set
        // earlier.
        if (poi.displayType == 1) {
            sizeModifier.setSize(36.0f);
        }

        if (poi.displayType == 3) {
            sizeModifier.setScaleEnabled(false);
        }

        // The legacy driver's onCreate runs only when the manager reports this renderable as
        // loaded, and can run again on each later renderable.
        if (renderableManager.isLoaded(renderable)) {
            legacyDriver.onCreate();
        }
    }

    /**
     * Replaces the material modifiers with ones built from the given materials.
     * 
     * @param data
     */
    private void applyMaterials(DataUtil data) {
        // unload old materials
        if (materialModifiers != null) {
            // Old modifiers are released first. The array is then replaced, so applyModifiers must
            // be called afterwards to hand the new ones to the native node.
            for (int i = 0, n = materialModifiers.length; i < n; i++) {
                materialModifiers[i].release();
            }
        }

        // load new materials
        int poiNodeMaterialCount = (data == null) ? 0 : data.materials.size();
        // A null argument yields an empty array; slot i holds the modifier for material i of the
        // list.
        materialModifiers = new MaterialModifier[poiNodeMaterialCount];
        for (int i = 0, n = poiNodeMaterialCount; i < n; i++) {
            Material poiNodeMaterial = (Material) data.materials.get(i);
            MaterialModifier modifier = new MaterialModifier(poiNodeMaterial.materialId);
            if (poiNodeMaterial.texture != null) {
                // The texture is loaded through the manager with this modifier as its target.
                renderableManager.loadTexture(poiNodeMaterial.texture.url, ContentType.fromString(poiNodeMaterial.texture.contentType), 
                        modifier, poiNodeMaterial.texture.width, poiNodeMaterial.texture.height, 
                        poiNodeMaterial.texture.mode);
            }
            if (poiNodeMaterial.diffuseColor != null) {
                try {
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names. A bad
                    // string is logged and leaves only this color unset. For example, "#80FF0000"
                    // gives 1.0, 0.0, 0.0 and alpha 128/255 ≈ 0.502.
                    int color = Color.parseColor(poiNodeMaterial.diffuseColor);
                    modifier.setDiffuseColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, 
                                   Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Failed to parse color", e);
                }
            }
            if (poiNodeMaterial.ambientColor != null) {
                try {
                    int color = Color.parseColor(poiNodeMaterial.ambientColor);
                    modifier.setAmbientColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, 
                                   Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Failed to parse color", e);
                }
            }
            if (poiNodeMaterial.specularColor != null) {
                try {
                    int color = Color.parseColor(poiNodeMaterial.specularColor);
                    modifier.setSpecularColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, 
                                   Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "Failed to parse color", e);
                }
            }
            // Optional fields are applied only when present; otherwise the modifier keeps its own
            // defaults.
            if (poiNodeMaterial.opacity != null) {
                modifier.setOpacity(poiNodeMaterial.opacity.floatValue());
            }
            if (poiNodeMaterial.shininess != null) {
                modifier.setShininess(poiNodeMaterial.shininess.floatValue());
            }
            if (poiNodeMaterial.useBlending != null) {
                modifier.setBlending(poiNodeMaterial.useBlending.booleanValue());
            }
            if (poiNodeMaterial.useLighting != null) {
                modifier.setLighting(poiNodeMaterial.useLighting.booleanValue());
            }
            materialModifiers[i] = modifier;
        }
    }

    private void applyModifiers() {
        // The seven fixed modifiers take slots 0 to 6 and the material modifiers follow. For
        // example, two materials give a 9-element array with them at 7 and 8.
        Modifier[] array = new Modifier[7 + materialModifiers.length];
        array[0] = sizeModifier;
        array[1] = rotationModifier;
        array[2] = brightnessModifier;
        array[3] = pickableModifier;
        array[4] = focusableModifier;
        array[5] = opacityModifier;
        array[6] = aabbFitModifier;
        for (int i = 0, n = materialModifiers.length; i < n; i++) {
            array[7 + i] = materialModifiers[i];
        }
        setModifiers(array);
    }

    @Override
    public void visibilityChanged(boolean visible) {
        // Only becoming visible before any scheduleRender requests renderables; becoming invisible
        // does nothing.
        if (visible && !scheduled) {
            scheduleRender();
        }
    }

}
