/*
 * Filters sounds at the start of class_1144.method_4873 and method_4872. Config flags first drop
 * the entity.chicken.egg sound, a fixed set of mob, block and UI sounds, and three experience
 * sounds. Sounds that get past those filters can then go through spam protection, which keeps
 * recent play times per identifier in static maps shared by every instance. Only method_4873
 * records plays and starts mutes. method_4872 only honours mutes that already exist, so delayed
 * plays alone never start a mute.
 */
package com.example.mixin.client;

import com.example.config.PplMiniConfig;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_1144;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1144.class)
public abstract class SoundManagerSpamProtectionMixin {

	/**
	 * Plays older than this many milliseconds fall out of the counting window.
	 */
	@Unique
	private static final long PPLMINI_WINDOW_MS = 1_000L;
	/**
	 * 5 * 60 * 1000 = 300000 ms of silence once an identifier trips the threshold.
	 */
	@Unique
	private static final long PPLMINI_MUTE_MS = 5 * 60 * 1_000L;
	/**
	 * Reaching this many plays inside one window starts a mute.
	 */
	@Unique
	private static final int PPLMINI_THRESHOLD = 10;

	/**
	 * Holds play timestamps per identifier, oldest first, so eviction only looks at the head of
	 * each deque.
	 */
	@Unique
	private static final Map<class_2960, Deque<Long>> pplmini_recentPlays = new HashMap<>();
	/**
	 * Maps each identifier to the end of its mute. Expired entries stay in the map and simply stop
	 * matching because now is no longer below them.
	 */
	@Unique
	private static final Map<class_2960, Long> pplmini_mutedUntil = new HashMap<>();
	@Unique
	private static final Set<class_2960> pplmini_annoyingSounds = new HashSet<>();

	static {
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.enderman.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.hostile.big_fall"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.piglin.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.piglin_brute.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.zombified_piglin.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.zombie.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.zombie_villager.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.skeleton.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.skeleton.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.zombie.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.wither_skeleton.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.spider.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.hoglin.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.illusioner.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.pillager.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.guardian.death_land"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.iron_golem.damage"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.iron_golem.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.zoglin.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.witch.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.witch.drink"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.witch.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.vindicator.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.vindicator.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.vex.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.ravager.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.ravager.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.silverfish.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.silverfish.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.slime.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.slime.death_small"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.slime.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.squid.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.squid.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.stray.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.stray.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.shulker.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.magma_cube.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.husk.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.husk.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.creeper.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.creeper.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.glow_squid.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.glow_squid.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.drowned.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.drowned.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.blaze.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.breeze.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.breeze.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.iron_golem.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.creaking.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.enderman.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.evoker.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.guardian.hurt_land"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.pig.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.pig.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.piglin.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.piglin_brute.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.pillager.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.spider.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.sheep.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.sheep.hurt"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "block.lava.extinguish"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.wither.spawn"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "ui.toast.in"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "ui.toast.out"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.bat.ambient"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.bat.death"));
		pplmini_annoyingSounds.add(class_2960.method_60655("minecraft", "entity.bat.hurt"));
	}

	/**
	 * Setting a return value on this cancellable HEAD injection cancels the call, so the target
	 * body never runs. Each early filter returns right away, so a dropped sound is never counted.
	 */
	@Inject(
		method = "method_4873(Lnet/minecraft/class_1113;)Lnet/minecraft/class_1140$class_11518;",
		at = @At("HEAD"),
		cancellable = true
	)
	private void pplmini_onPlay(class_1113 sound, CallbackInfoReturnable<class_1140.class_11518> cir) {
		if (sound == null) return;
		class_2960 id = sound.method_4775();
		if (id == null) return;

		if (PplMiniConfig.disableMessageSound() && id.equals(class_2960.method_60655("minecraft", "entity.chicken.egg"))) {
			cir.setReturnValue(class_1140.class_11518.field_60956);
			return;
		}

		if (PplMiniConfig.disableAnnoyingSounds() && pplmini_annoyingSounds.contains(id)) {
			cir.setReturnValue(class_1140.class_11518.field_60956);
			return;
		}

		if (PplMiniConfig.disableExperienceRenderAndSound() && (
				id.equals(class_2960.method_60655("minecraft", "entity.experience_orb.pickup")) ||
						id.equals(class_2960.method_60655("minecraft", "entity.experience_orb.touch")) ||
						id.equals(class_2960.method_60655("minecraft", "entity.player.levelup")))) {
			cir.setReturnValue(class_1140.class_11518.field_60956);
			return;
		}

		if (!PplMiniConfig.soundSpamProtection()) return;

		long now = System.currentTimeMillis();

		// A muted identifier is dropped before its time is recorded, so plays during a mute do not
		// extend or restart it.
		Long mutedUntil = pplmini_mutedUntil.get(id);
		if (mutedUntil != null) {
			if (now < mutedUntil) {
				cir.setReturnValue(class_1140.class_11518.field_60956);
				return;
			}
		}

		Deque<Long> times = pplmini_recentPlays.computeIfAbsent(id, k -> new ArrayDeque<>());

		// Drop plays that fell out of the sliding window
		Long first = times.peekFirst();
		// The test uses "greater than", so a play exactly 1000 ms old stays in the window. An
		// empty deque stops the loop through the null peek.
		while (first != null && now - first > PPLMINI_WINDOW_MS) {
			times.removeFirst();
			first = times.peekFirst();
		}

		times.addLast(now);

		// Example: ten plays of one identifier within 1000 ms. The tenth brings the size to 10,
		// which sets a mute until now + 300000 and suppresses that tenth play. Clearing the deque
		// means counting starts from zero once the mute ends.
		if (times.size() >= PPLMINI_THRESHOLD) {
			pplmini_mutedUntil.put(id, now + PPLMINI_MUTE_MS);
			times.clear();
			cir.setReturnValue(class_1140.class_11518.field_60956);
		}
	}

	@Inject(
		method = "method_4872(Lnet/minecraft/class_1113;I)V",
		at = @At("HEAD"),
		cancellable = true
	)
	private void pplmini_onPlayDelayed(class_1113 sound, int delay, CallbackInfo ci) {
		if (sound == null) return;
		class_2960 id = sound.method_4775();
		if (id == null) return;

		if (PplMiniConfig.disableMessageSound() && id.equals(class_2960.method_60655("minecraft", "entity.chicken.egg"))) {
			ci.cancel();
			return;
		}

		if (PplMiniConfig.disableAnnoyingSounds() && pplmini_annoyingSounds.contains(id)) {
			ci.cancel();
			return;
		}

		if (PplMiniConfig.disableExperienceRenderAndSound() && (
				id.equals(class_2960.method_60655("minecraft", "entity.experience_orb.pickup")) ||
						id.equals(class_2960.method_60655("minecraft", "entity.experience_orb.touch")) ||
						id.equals(class_2960.method_60655("minecraft", "entity.player.levelup")))) {
			ci.cancel();
			return;
		}

		if (!PplMiniConfig.soundSpamProtection()) return;

		long now = System.currentTimeMillis();

		Long mutedUntil = pplmini_mutedUntil.get(id);
		if (mutedUntil != null) {
			if (now < mutedUntil) {
				ci.cancel();
				return;
			}
		}
	}
}
