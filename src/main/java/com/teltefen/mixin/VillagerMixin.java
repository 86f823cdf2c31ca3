/*
 * Intercepts Villager.updateTrades for villagers holding a pending level from
 * VillagerSpawnHandler. It consumes the tag, cancels vanilla behaviour and replays updateTrades
 * once per level, so each tier's trades build up, then sets XP to that level's threshold.
 */
package com.teltefen.mixin;

import com.teltefen.event.VillagerSpawnHandler;
import com.teltefen.util.VillagerLevelUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public class VillagerMixin {

    @Shadow
    private void updateTrades() {
        throw new AssertionError();
    }

    @Inject(method = "updateTrades", at = @At("HEAD"), cancellable = true)
    private void onUpdateTradesHead(CallbackInfo ci) {
        Villager self = (Villager)(Object)this;
        CompoundTag data = self.getPersistentData();

        // Without a profession the tag stays, so the roll waits until a job is taken.
        if (self.getVillagerData().getProfession() == VillagerProfession.NONE) return;
        if (!data.contains(VillagerSpawnHandler.PENDING_LEVEL_TAG)) return;
        if (data.getBoolean(VillagerSpawnHandler.APPLIED_TAG)) return;
        // A villager that already had trades keeps them and levels up as usual.
        if (!self.getOffers().isEmpty()) return;

        int targetLevel = data.getInt(VillagerSpawnHandler.PENDING_LEVEL_TAG);
        // Cleared before the loop, so the nested updateTrades calls below re-enter this injector,
        // return at the contains check and run vanilla logic.
        data.remove(VillagerSpawnHandler.PENDING_LEVEL_TAG);
        data.putBoolean(VillagerSpawnHandler.APPLIED_TAG, true);

        // Cancel the vanilla trade tier logic and do our own
        ci.cancel();

        // Target 3 runs levels 1, 2 and 3.
        for (int level = 1; level <= targetLevel; level++) {
            self.setVillagerData(self.getVillagerData().setLevel(level));
            this.updateTrades();
        }

        // Level 3 gives 70.
        self.setVillagerXp(VillagerLevelUtil.calculateExperienceForLevel(targetLevel));
    }
}
