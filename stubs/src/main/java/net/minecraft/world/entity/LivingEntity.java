// Stand-in for Minecraft's LivingEntity: health and the damage pipeline (with NeoForge's damage events), equipment, attributes
// from equipped items, effects, item use, jumping and falling.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
	private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	public int hurtTime;
	public int deathTime;
	protected boolean dead;
	protected float lastHurt;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		entityData.set(DATA_HEALTH_ID, (float) Attributes.MAX_HEALTH.value().getDefaultValue());
	}

	@Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_HEALTH_ID, 1.0F); }

	@Override protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putFloat("Health", getHealth());
		tag.putInt("HurtTime", hurtTime);
		tag.putInt("DeathTime", deathTime);
	}

	@Override protected void readAdditionalSaveData(CompoundTag tag) {
		if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) setHealth(tag.getFloat("Health"));
		hurtTime = tag.getInt("HurtTime");
		deathTime = tag.getInt("DeathTime");
	}

	public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
	public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth())); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
	@Override public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }
	@Override public boolean isPickable() { return !isRemoved(); }

	/**
	 * Server only. Posts LivingIncomingDamageEvent (cancel = no damage, may change the amount). Within 10 ticks of the last hit only
	 * the excess over that hit applies; otherwise the full amount and 20 ticks of invulnerability. Armour reduces it; then LivingDamageEvent.Pre,
	 * health drops; at 0 health the entity dies.
	 */
	@Override public boolean hurt(DamageSource source, float amount) {
		// Only armour reduces the hit in this stub. Minecraft also applies shield blocking,
		// absorption, the Resistance effect and protection enchantments, deals knockback and posts
		// LivingDamageEvent.Post.
		if (isInvulnerableTo(source) || level().isClientSide || isDeadOrDying()) return false;
		DamageContainer container = new DamageContainer(source, amount);
		if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
		amount = Math.max(0.0F, container.getNewDamage());
		if (invulnerableTime > 10.0F) {
			if (amount <= lastHurt) return false;
			actuallyHurt(container, amount - lastHurt);
			lastHurt = amount;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			actuallyHurt(container, amount);
			hurtTime = 10;
		}
		if (isDeadOrDying()) die(source);
		return true;
	}

	/** Armour first, unless the type bypasses it: it takes armour / 25 of the hit, less the more the hit outweighs the toughness (at least a fifth of the armour, at most 20 points count). */
	private void actuallyHurt(DamageContainer container, float damage) {
		if (!container.getSource().is(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR)) {
			float armor = (float) getAttributeValue(Attributes.ARMOR), toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
			damage *= 1.0F - Mth.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F) / 25.0F;
		}
		container.setNewDamage(damage);
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
		float applied = container.getNewDamage();
		if (applied > 0.0F) setHealth(getHealth() - applied);
	}

	public void die(DamageSource source) {
		// This only marks the entity dead; Minecraft's die also posts LivingDeathEvent and drops
		// loot.
		if (!isRemoved() && !dead) dead = true;
	}

	@Override public void baseTick() {
		super.baseTick();
		if (hurtTime > 0) hurtTime--;
		if (invulnerableTime > 0) invulnerableTime--;
		if (isDeadOrDying()) tickDeath();
		if (!level().isClientSide) tickEffects();
	}

	@Override public void tick() {
		super.tick();
		updatingUsingItem();
	}

	/** Removed 20 ticks after dying. */
	protected void tickDeath() {
		deathTime++;
		if (deathTime >= 20 && !level().isClientSide && !isRemoved()) remove(RemovalReason.KILLED);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

	/** Feet, legs, chest, head. */
	public Iterable<ItemStack> getArmorSlots() {
		return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
	}

	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public boolean hasInfiniteMaterials() { return false; }

	/**
	 * The attribute's default, changed by the modifiers of the items worn in the slots their modifiers name (one per modifier id):
	 * base + additions, plus base x each multiplied-base amount, times (1 + amount) for each multiplied-total one; clamped.
	 */
	public double getAttributeValue(Holder<Attribute> attribute) {
		Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = getItemBySlot(slot);
			if (!stack.isEmpty()) stack.forEachModifier(slot, (attr, modifier) -> {
				if (attr.value() == attribute.value()) modifiers.put(modifier.id(), modifier);
			});
		}
		// Every entity starts from the attribute's default, not from its type's base value, so a
		// player's movement speed is 0.7 here instead of Minecraft's 0.1. Active effects add no
		// modifiers.
		double base = attribute.value().getDefaultValue();
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
		double total = base;
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += base * m.amount();
		for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0 + m.amount();
		return attribute.value().sanitizeValue(total);
	}

	public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

	/** Posts MobEffectEvent.Applicable; then adds the effect or merges it into the one already active. */
	public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
		// canBeAffected is never consulted and no MobEffectEvent.Added is posted; Minecraft does
		// both.
		if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, effect, source)).getApplicationResult()) return false;
		MobEffectInstance existing = activeEffects.get(effect.getEffect());
		if (existing == null) {
			activeEffects.put(effect.getEffect(), effect);
			return true;
		}
		return existing.update(effect);
	}

	/**
	 * This always returns true. In Minecraft, some entity types reject certain effects, such as
	 * poison and regeneration.
	 */
	public boolean canBeAffected(MobEffectInstance effect) { return true; }
	public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
	@Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
	/**
	 * The effect is removed at once; Minecraft posts a cancellable MobEffectEvent.Remove first.
	 */
	public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

	protected void tickEffects() {
		for (Holder<MobEffect> effect : new ArrayList<>(activeEffects.keySet())) {
			MobEffectInstance instance = activeEffects.get(effect);
			if (instance != null && !instance.tick(this, () -> {})) activeEffects.remove(effect, instance);
		}
	}

	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public InteractionHand getUsedItemHand() { return usedHand; }
	public ItemStack getUseItem() { return useItem; }

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		// No LivingEntityUseItemEvent.Start is posted. With NeoForge that event may cancel the use
		// or change its duration.
		if (!stack.isEmpty() && !isUsingItem()) {
			useItem = stack;
			useItemRemaining = stack.getUseDuration(this);
			usedHand = hand;
		}
	}

	/** Each tick: stops if the hand no longer holds that item, else counts down and finishes at 0 (server). */
	protected void updatingUsingItem() {
		if (!isUsingItem()) return;
		ItemStack inHand = getItemInHand(usedHand);
		if (!ItemStack.isSameItem(inHand, useItem)) {
			stopUsingItem();
			return;
		}
		useItem = inHand;
		// No LivingEntityUseItemEvent.Tick adjusts the remaining time here, unlike NeoForge.
		if (--useItemRemaining == 0 && !level().isClientSide) completeUsingItem();
	}

	/**
	 * The Finish and Stop use-item events that NeoForge posts on completing or releasing are
	 * absent here.
	 */
	protected void completeUsingItem() {
		if (!isUsingItem()) return;
		if (useItem != getItemInHand(usedHand)) releaseUsingItem();
		else {
			ItemStack result = useItem.finishUsingItem(level(), this);
			if (result != useItem) setItemInHand(usedHand, result);
			stopUsingItem();
		}
	}

	/** The player lets go of the use button early. */
	public void releaseUsingItem() {
		if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
		stopUsingItem();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}

	/** Eating applies the food's effects (each with its probability) and consumes one of the stack (not with infinite materials). */
	public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
		if (!level.isClientSide)
			for (FoodProperties.PossibleEffect effect : foodProperties.effects()) if (random.nextFloat() < effect.probability()) addEffect(effect.effect());
		food.consume(1, this);
		return food;
	}

	protected float getJumpPower() { return (float) getAttributeValue(Attributes.JUMP_STRENGTH); }

	/** Upward speed of the jump power, a 0.2 push along the facing when sprinting, then LivingJumpEvent. */
	public void jumpFromGround() {
		// Jump power here is the attribute alone; Minecraft also scales it by the block's jump
		// factor and adds Jump Boost.
		float power = getJumpPower();
		if (power <= 1.0E-5F) return;
		Vec3 motion = getDeltaMovement();
		setDeltaMovement(motion.x, Math.max(power, motion.y), motion.z);
		if (isSprinting()) {
			float yaw = getYRot() * Mth.DEG_TO_RAD;
			addDeltaMovement(new Vec3(-Mth.sin(yaw) * 0.2F, 0.0, Mth.cos(yaw) * 0.2F));
		}
		NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
	}

	/** Posts LivingFallEvent (may cancel or change distance and multiplier), then hurts for ceil((distance - 3) x multiplier). */
	public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
		LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
		if (event.isCanceled()) return false;
		int damage = calculateFallDamage(event.getDistance(), event.getDamageMultiplier());
		if (damage <= 0) return false;
		hurt(source, damage);
		return true;
	}

	protected int calculateFallDamage(float fallDistance, float multiplier) {
		// There is no Jump Boost reduction and no check for the fall-immune entity type tag,
		// unlike Minecraft.
		double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
		return Mth.ceil((fallDistance - safe) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
	}
}
