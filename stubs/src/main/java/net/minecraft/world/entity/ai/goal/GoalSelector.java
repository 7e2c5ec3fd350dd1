// Stand-in for Minecraft's GoalSelector: a mob's goals by priority; they are kept, not run (mob AI does nothing here).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;

public class GoalSelector {
    private record PrioritizedGoal(int priority, Goal goal) { }

    private final List<PrioritizedGoal> goals = new ArrayList<>();

    /**
     * Only stores the goal; Minecraft's selector also runs it.
     */
    public void addGoal(int priority, Goal goal) {
        goals.add(new PrioritizedGoal(priority, goal));
    }
}
