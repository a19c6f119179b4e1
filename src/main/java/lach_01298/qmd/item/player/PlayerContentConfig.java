package lach_01298.qmd.item.player;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Config values for the player items. */
public final class PlayerContentConfig {
    public static final ModConfigSpec SPEC;
    /** Base radiation immunity time granted per tablet, in ticks. */
    public static final ModConfigSpec.IntValue KI_TIME;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        KI_TIME = builder
                .comment("Radiation immunity time, in ticks, granted by a potassium iodine tablet.")
                .defineInRange("ki_time", 400, 1, Integer.MAX_VALUE);
        // Every value must be defined before build so it is part of the spec.
        SPEC = builder.build();
    }

    private PlayerContentConfig() {}
}
