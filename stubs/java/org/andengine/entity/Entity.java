/* Stand-in for the AndEngine engine (not served by any registry here): only what this project calls. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * A node of the scene graph: position (top-left corner, y downwards), size, scale about the
 * centre, colour and alpha, z-index, tag, children, update handlers and modifiers. No drawing.
 */
public class Entity {
	private Entity parent;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<IEntityModifier> entityModifiers = new ArrayList<IEntityModifier>();
	protected float x;
	protected float y;
	protected float width;
	protected float height;
	private float scale = 1;
	private final Color color = new Color(1, 1, 1);
	private float alpha = 1;
	private int zIndex;
	private int tag;
	private boolean disposed;

	public Entity() {
	}

	public Entity(final float x, final float y, final float width, final float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void setY(final float y) {
		this.y = y;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}

	public void setScale(final float scale) {
		this.scale = scale;
	}

	/** Whether a point lies in the entity's size times its scale, about its centre. */
	public boolean contains(final float pX, final float pY) {
		final float halfWidth = this.width * this.scale / 2;
		final float halfHeight = this.height * this.scale / 2;
		final float centerX = this.x + this.width / 2;
		final float centerY = this.y + this.height / 2;
		return Math.abs(pX - centerX) <= halfWidth && Math.abs(pY - centerY) <= halfHeight;
	}

	public void setColor(final Color color) {
		setColor(color.getRed(), color.getGreen(), color.getBlue());
	}

	public void setColor(final float red, final float green, final float blue) {
		this.color.set(red, green, blue);
	}

	public Color getColor() {
		return this.color;
	}

	public void setAlpha(final float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return this.alpha;
	}

	public void setZIndex(final int zIndex) {
		this.zIndex = zIndex;
	}

	public void setTag(final int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return this.tag;
	}

	public void dispose() {
		if (this.disposed) {
			throw new IllegalStateException(this + " is already disposed");
		}
		this.disposed = true;
	}

	public boolean isDisposed() {
		return this.disposed;
	}

	public void attachChild(final Entity entity) {
		if (entity.parent != null) {
			throw new IllegalStateException(entity + " already has a parent");
		}
		entity.parent = this;
		this.children.add(entity);
	}

	public boolean detachChild(final Entity entity) {
		if (!this.children.remove(entity)) {
			return false;
		}
		entity.parent = null;
		return true;
	}

	public boolean detachSelf() {
		return this.parent != null && this.parent.detachChild(this);
	}

	public int getChildCount() {
		return this.children.size();
	}

	public Entity getChildByIndex(final int index) {
		return this.children.get(index);
	}

	/** Orders the children by z-index; children of equal z-index keep their order. */
	public void sortChildren() {
		Collections.sort(this.children, new Comparator<Entity>() {
			@Override
			public int compare(final Entity a, final Entity b) {
				return Integer.compare(a.zIndex, b.zIndex);
			}
		});
	}

	public void registerUpdateHandler(final IUpdateHandler updateHandler) {
		this.updateHandlers.add(updateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler updateHandler) {
		return this.updateHandlers.remove(updateHandler);
	}

	public void clearUpdateHandlers() {
		this.updateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier entityModifier) {
		this.entityModifiers.add(entityModifier);
	}

	public void clearEntityModifiers() {
		this.entityModifiers.clear();
	}

	/** One engine tick: update handlers, then modifiers, then the children. */
	public void onUpdate(final float secondsElapsed) {
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.updateHandlers)) {
			updateHandler.onUpdate(secondsElapsed);
		}
		for (final IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.entityModifiers)) {
			entityModifier.onUpdate(secondsElapsed, this);
			if (entityModifier.isFinished()) {
				this.entityModifiers.remove(entityModifier);
			}
		}
		for (final Entity child : new ArrayList<Entity>(this.children)) {
			child.onUpdate(secondsElapsed);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " (" + Math.round(this.x) + "," + Math.round(this.y) + " "
				+ Math.round(this.width) + "x" + Math.round(this.height) + ")";
	}
}
