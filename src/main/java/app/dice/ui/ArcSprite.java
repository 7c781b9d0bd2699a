/*
 * Draws a texture region as a pie-shaped part of its rectangle, filled from the bottom center
 * clockwise round to where a ray from the center at baseAngle + rotation degrees leaves the
 * rectangle. draw takes its bounds from scene2d and calls layoutVertices, which rebuilds the
 * vertex array only when dirty is set or its inputs differ from the stored ones. draw then hands
 * the first fillState quads to the batch. setRotation, setOffset and setScale mark the sprite
 * dirty, while setPackedColor writes straight into the array outside that check.
 */
package app.dice.ui;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ArcSprite implements Drawable {
    /**
     * Twelve vertices of five floats each (x, y, packed color, u, v); vertices 0-3, 4-7 and 8-11
     * are the three quads draw may send.
     */
    public final float[] vertices = new float[20 * 3];
    public boolean dirty = true;

    // State
    public float x, y;
    /**
     * These start as the region's pixel size and then hold the last size passed to layoutVertices;
     * putVertex divides by them, so a zero size gives non-finite texture coordinates.
     */
    public float regionWidth, regionHeight;
    public float rotation;
    public int fillState = 0;
    /**
     * Added to rotation to give the ray's direction; 270 points straight down, at the bottom
     * center where the fill starts.
     */
    public float baseAngle = 270;

    public float offsetX, offsetY;
    public float flipX = 1, flipY = 1;

    public float rightWidth = 0, leftWidth = 0, topHeight = 0, minWidth = 0, minHeight = 0, bottomHeight = 0;
    public float uLeft, vTop, uRight, vBottom;
    public float uSpan, vSpan; // (uRight - uLeft), (vBottom - vTop)

    public Texture texture;


    /**
     * The white color is written into all twelve vertices here because layout never writes the
     * color slot.
     */
    public ArcSprite(TextureRegion region) {
        this.texture = region.getTexture();
        this.uLeft = region.getU();
        this.vTop = region.getV();
        this.uRight = region.getU2();
        this.vBottom = region.getV2();
        this.uSpan = uRight - uLeft;
        this.vSpan = vBottom - vTop;
        this.regionWidth = region.getRegionWidth();
        this.regionHeight = region.getRegionHeight();

        setColor(Color.WHITE);
    }

    /**
     * Derives u and v from where the point sits in the sprite rectangle. v is inverted, so a point
     * at the bottom (pointY == y) gets vBottom and a point at the top gets vTop.
     */
    public final void putVertex(float[] buffer, int idx, float pointX, float pointY) {
        float u = uLeft + uSpan * ((pointX - x)/regionWidth);
        float v = vTop + vSpan * (1 - (pointY - y)/regionHeight);
        writeVertex(buffer, idx, pointX, pointY, u, v);
    }

    /**
     * Mirrors the position about (x + offsetX, y + offsetY) when a flip is -1 but keeps the
     * texture coordinate of the unmirrored point, so the image mirrors with the shape. Example: y
     * 0, offsetY 47, flipY -1 sends pointY 0 to 94.
     */
    public final void writeVertex(float[] buffer, int idx, float pointX, float pointY, float u, float v) {
        buffer[idx] = x + offsetX + (pointX - x - offsetX) * flipX;
        buffer[idx + 1] = y + offsetY + (pointY - y - offsetY) * flipY;
        buffer[idx + 3] = u;
        buffer[idx + 4] = v;
    }


    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        // A negative size is turned positive and expressed as a mirror for this draw only.
        float scaleX = flipX, scaleY = flipY;
        // setScale marks the sprite dirty, and restoring the saved flips after drawing marks it
        // dirty again, so the next draw lays out afresh.
        if (width < 0) {
            setScale(-1, flipY);
            width = -width;
        }
        if (height < 0) {
            setScale(flipX, -1);
            height = - height;
        }
        layoutVertices(x, y, width, height, rotation, uLeft, vTop, uRight, vBottom);
        // fillState * 4 * 5 floats; for example, 3 quads give 60, the whole array.
        batch.draw(texture, vertices, 0, fillState * 4 * 5);
        setScale(scaleX, scaleY);
    }

    public void layoutVertices(float x, float y, float regionWidth, float regionHeight, float rotation, float uLeft, float vTop, float uRight, float vBottom) {
        // Returning early needs dirty clear and the listed position, size, rotation and texture
        // values equal to the stored ones.
        if (!dirty
            && this.x == x
            && this.y == y
            && this.rotation == rotation
            && this.regionWidth == regionWidth
            && this.regionHeight == regionHeight
            && this.uLeft == uLeft
            && this.vBottom == vBottom
            && this.uRight == uRight
            && this.vBottom == vBottom)
            return;

        this.x = x;
        this.y = y;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
        this.rotation = rotation;
        this.uLeft = uLeft;
        this.vTop = vTop;
        this.uRight = uRight;
        this.vBottom = vBottom;

        float halfWidth = regionWidth * 0.5f, halfHeight = regionHeight * 0.5f;
        float rightX = x + regionWidth, topY = y + regionHeight;
        float centerX = x + halfWidth, centerY = y + halfHeight;

        float angle = baseAngle + rotation;

        float cosA = MathUtils.cosDeg(angle);
        float sinA = MathUtils.sinDeg(angle);

        // Distance from the center along the ray to the vertical and the horizontal edge lines,
        // with 1E08F when the ray runs parallel to them; the smaller one is where the ray leaves
        // the rectangle. Example: width 100, height 60, angle 0 gives 50 and 1E08F, so the arc
        // ends at the middle of the right edge.
        float widthReach = cosA != 0 ? Math.abs(halfWidth / cosA) : 1E08F;
        float heightReach = sinA != 0 ? Math.abs(halfHeight / sinA) : 1E08F;

        float reach = Math.min(widthReach, heightReach);

        float arcEndX = centerX + reach * cosA;
        float arcEndY = centerY + reach * sinA;

        // Bottom center
        putVertex(vertices, 5, centerX, y);

        // Common vertices
        if (cosA >= 0) {
            // Ray on the right side: quad 0 fills the whole left half and quad 1 starts at the top
            // center.
            putVertex(vertices, 15, x, topY);
            putVertex(vertices, 0, centerX, topY);
            putVertex(vertices, 10, x, y);
            putVertex(vertices, 30, centerX, centerY); // center

            putVertex(vertices, 35, centerX, topY);

            // Ray leaves through the right edge: quad 1 covers the top-right corner down to the
            // ray's end on that edge.
            if (widthReach < heightReach) {
                putVertex(vertices, 20, rightX, topY);
                putVertex(vertices, 25, rightX, arcEndY);
                fillState = 2;

            } else if (sinA > 0) {
                // Ray leaves through the top edge: the fourth vertex sits halfway along the same
                // edge, so quad 1 collapses to the triangle from the center to that stretch of
                // edge.
                putVertex(vertices, 25, arcEndX, topY);
                putVertex(vertices, 20, centerX + reach * cosA * 0.5f, topY);
                fillState = 2;

            } else {
                // Ray leaves through the bottom edge on the right: quad 1 takes the top-right
                // quarter plus the triangle down to the bottom-right corner, and quad 2 fans from
                // the center along the bottom edge between that corner and the ray's end.
                putVertex(vertices, 20, rightX, topY);
                putVertex(vertices, 25, rightX, y);
                putVertex(vertices, 55, centerX, centerY);
                putVertex(vertices, 40, rightX, y);
                putVertex(vertices, 50, arcEndX, y);
                putVertex(vertices, 45, centerX + reach * cosA * 0.5f, y);
                fillState = 3;
            }
        } else {
            putVertex(vertices, 0, centerX, centerY); // center

            if (widthReach < heightReach) {
                putVertex(vertices, 10, x, y);
                putVertex(vertices, 15, x, arcEndY);
                fillState = 1;

            } else if (sinA < 0) {
                // Ray leaves through the bottom edge on the left, so only the slice beside the
                // bottom center is filled; with rotation 359.9 the three bottom points nearly
                // coincide and nothing visible is drawn.
                putVertex(vertices, 15, arcEndX, y);
                putVertex(vertices, 10, centerX + reach * cosA * 0.5f, y);
                fillState = 1;

            } else {
                // Ray leaves through the top edge on the left: quad 0 takes the bottom-left
                // quarter plus the triangle up to the top-left corner, and quad 1 is the triangle
                // from the center to the top edge between that corner and the ray's end.
                putVertex(vertices, 15, x, topY);
                putVertex(vertices, 10, x, y);
                putVertex(vertices, 25, centerX, centerY);
                putVertex(vertices, 30, x, topY);
                putVertex(vertices, 35, centerX + reach * cosA * 0.5f, topY);
                putVertex(vertices, 20, arcEndX, topY);
                fillState = 2;
            }
        }

        dirty = false;
    }


    public void setRotation (float degrees) {
        if (rotation == degrees) return;
        this.rotation = degrees;
        dirty = true;
    }

    /**
     * Needs no dirty flag because layout never overwrites slot 2.
     */
    public void setPackedColor(float packedColor) {
        for (int i=0; i < 12; i++) {
            int base = i * 5;
            vertices[base + 2] = packedColor;
        }
    }

    public void setColor(Color color) {
        setPackedColor(color.toFloatBits());
    }

    public void setOffset(float xOffset, float yOffset) {
        if (offsetX == xOffset && offsetY == yOffset) return;
        offsetX = xOffset;
        offsetY = yOffset;
        dirty = true;
    }

    public void setScale(float scaleX, float scaleY) {
        if (flipX == scaleX && flipY == scaleY) return;
        flipX = scaleX;
        flipY = scaleY;
        dirty = true;
    }


    @Override
    public float getMinWidth() {
        return minWidth;
    }

    @Override
    public float getMinHeight() {
        return minHeight;
    }

    @Override
    public void setLeftWidth(float leftWidth) {
        this.leftWidth = leftWidth;
    }

    @Override
    public float getRightWidth() {
        return rightWidth;
    }

    @Override
    public float getTopHeight() {
        return topHeight;
    }

    @Override
    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    @Override
    public void setMinHeight(float minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public void setBottomHeight(float bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    @Override
    public void setRightWidth(float rightWidth) {
        this.rightWidth = rightWidth;
    }

    @Override
    public float getLeftWidth() {
        return leftWidth;
    }

    @Override
    public void setTopHeight(float topHeight) {
        this.topHeight = topHeight;
    }

    @Override
    public float getBottomHeight() {
        return bottomHeight;
    }
}
