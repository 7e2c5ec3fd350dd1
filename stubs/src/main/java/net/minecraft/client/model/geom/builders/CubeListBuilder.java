// Stand-in for Minecraft's CubeListBuilder: the boxes of a model part, each with its texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** One box: texture offset, origin, size and growth. */
    record Cube(int u, int v, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
    }

    final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        cubes.add(new Cube(u, v, x, y, z, width, height, depth, grow));
        return this;
    }
}
