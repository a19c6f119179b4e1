/*
 * Turns a chamber recipe and its incoming particle stacks into output beams, and works out how
 * much work a recipe needs. The public products entry sends collision recipes to the collision
 * path and all others to the radial path, with floor rounding for decay recipes. Both paths run
 * the same guards and then the private products method. That method shares energy evenly across
 * the output particles and scales each output count by a reaction probability. The threshold
 * methods read only recipe and config data.
 */
package lach_01298.qmd.multiblock;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.ToDoubleFunction;

import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.recipe.chamber.CollisionChamberRecipe;
import lach_01298.qmd.recipe.chamber.DecayChamberRecipe;
import lach_01298.qmd.recipe.chamber.TargetChamberRecipe;

public final class ChamberReactions {
    /**
     * Radial reactions read only the first input stack. Its focus loses half the material length
     * for the incoming stack and half for each product.
     */
    public static List<ParticleBeam> radialProducts(AbstractChamberRecipe r, List<ParticleStack> in, double eff,
            double mat, RoundingMode rounding) {
        validate(eff, mat);
        // A failed match returns an unmodifiable list of EMPTY beams, one for each of the recipe
        // kind's output slots.
        if (!r.matchesParticles(in)) return emptyProducts(r.kind().particleOutputs);
        if (r.particleOutputs().stream().mapToLong(ParticleBeam::amount).sum() == 0L) return emptyProducts(r.kind().particleOutputs);
        ParticleStack in0 = in.getFirst();
        // Cross section times efficiency is used as a probability, so it is capped at 1.
        double prob = Math.min(r.crossSection() * eff, 1d);
        return products(r, in0.getMeanEnergy(), in0.getAmount(), prob, rounding,
                p -> in0.getFocus() - ParticlePhysics.focusLoss(mat / 2d, in0) - ParticlePhysics.focusLoss(mat / 2d, p));
    }

    public static List<ParticleBeam> collisionProducts(AbstractChamberRecipe r, List<ParticleStack> in, double eff,
            double mat) {
        validate(eff, mat);
        if (!r.matchesParticles(in)) return emptyProducts(r.kind().particleOutputs);
        if (r.particleOutputs().stream().mapToLong(ParticleBeam::amount).sum() == 0L) return emptyProducts(r.kind().particleOutputs);
        ParticleStack a = in.getFirst(), b = in.get(1);
        long energy = ParticlePhysics.collisionEnergy(a.getMeanEnergy(), b.getMeanEnergy());
        BigDecimal leftEnergy = BigDecimal.valueOf(a.getMeanEnergy()), rightEnergy = BigDecimal.valueOf(b.getMeanEnergy());
        BigDecimal sum = leftEnergy.add(rightEnergy);
        // Probability is scaled by 1 - |Ea - Eb| / (Ea + Eb). Equal energies keep it whole, while
        // 300 and 100 give 1 - 200/400 = 0.5. A zero energy sum gives 0 instead of dividing by
        // zero.
        double probability = Math.min(r.crossSection() * eff, 1d) * (sum.signum() == 0
                ? 0d
                : BigDecimal.ONE.subtract(leftEnergy.subtract(rightEnergy).abs().divide(sum, 30, RoundingMode.HALF_EVEN)).doubleValue());
        // Output count is limited by the smaller input stack. Focus starts from the lower of the
        // two beam focuses and loses the full material length.
        return products(r, energy, Math.min(a.getAmount(), b.getAmount()), probability, RoundingMode.HALF_UP,
                p -> Math.min(a.getFocus(), b.getFocus()) - ParticlePhysics.focusLoss(mat, p));
    }

    /**
     * Decay recipes round expected counts down, so a fractional product is dropped. Every other
     * recipe rounds half up.
     */
    public static List<ParticleBeam> products(AbstractChamberRecipe r, List<ParticleStack> in, double eff, double mat) {
        return r instanceof CollisionChamberRecipe
                ? collisionProducts(r, in, eff, mat)
                : radialProducts(r, in, eff, mat, r instanceof DecayChamberRecipe ? RoundingMode.FLOOR : RoundingMode.HALF_UP);
    }

    /**
     * Expected count is input amount × output amount × probability, capped at Integer.MAX_VALUE
     * before rounding. For example, 10 × 1 × 0.25 = 2.5 becomes 3 with HALF_UP and 2 with FLOOR.
     */
    private static List<ParticleBeam> products(AbstractChamberRecipe recipe, long energy, int amount, double probability,
            RoundingMode rounding, ToDoubleFunction<ParticleStack> focus) {
        long outputAmount = recipe.particleOutputs().stream().mapToLong(ParticleBeam::amount).sum();
        if (outputAmount == 0L) return emptyProducts(recipe.kind().particleOutputs);
        long outEnergy = roundedEnergy(energy, recipe.energyReleased(), outputAmount);
        ArrayList<ParticleBeam> result = new ArrayList<>(recipe.kind().particleOutputs);
        for (ParticleBeam output : recipe.particleOutputs()) {
            // An output with no name, a zero count or a focus of zero or less keeps its slot as
            // EMPTY, so result positions match the recipe outputs.
            if (output.particleName().isEmpty()) {
                result.add(ParticleBeam.EMPTY);
                continue;
            }
            var expected = BigDecimal.valueOf(amount).multiply(BigDecimal.valueOf(output.amount()))
                    .multiply(BigDecimal.valueOf(probability));
            long count = expected.min(BigDecimal.valueOf(Integer.MAX_VALUE)).setScale(0, rounding).longValue();
            if (count == 0L) {
                result.add(ParticleBeam.EMPTY);
                continue;
            }
            // The amount and energy are set before the focus function runs, because that function
            // receives this stack.
            var stack = output.toStack();
            stack.setAmount((int) count);
            stack.setMeanEnergy(outEnergy);
            var outputFocus = focus.applyAsDouble(stack);
            result.add(outputFocus <= 0d
                    ? ParticleBeam.EMPTY
                    : new ParticleBeam(output.particleName(), (int) count, outEnergy, outputFocus));
        }
        return List.copyOf(result);
    }

    private static void validate(double eff, double mat) {
        // Efficiency or material length that is NaN, infinite or negative throws
        // IllegalArgumentException.
        if (!Double.isFinite(eff) || eff < 0d || !Double.isFinite(mat) || mat < 0d) {
            throw new IllegalArgumentException("Invalid chamber efficiency/beam length");
        }
    }

    /**
     * Divides input plus released energy by the output particle count, adding amount/2 to round
     * half up. For example, 100 + 5 over 2 particles gives (105 + 1) / 2 = 53. A total of zero or
     * less gives 0, and the result is clamped to Long.MAX_VALUE.
     */
    private static long roundedEnergy(long energy, long releasedEnergy, long amount) {
        var numerator = BigInteger.valueOf(energy).add(BigInteger.valueOf(releasedEnergy));
        return numerator.signum() <= 0
                ? 0L
                : numerator.add(BigInteger.valueOf(amount / 2L)).divide(BigInteger.valueOf(amount))
                        .min(BigInteger.valueOf(Long.MAX_VALUE))
                        .longValue();
    }

    public static List<ParticleBeam> emptyProducts(int size) { return Collections.nCopies(size, ParticleBeam.EMPTY); }

    public static long threshold(AbstractChamberRecipe r) { return Math.max(1L, workAmount(r)); }

    /**
     * Takes the larger of cross section × work and work ÷ density, with density floored at
     * Double.MIN_NORMAL. For example, work 100, cross section 0.5 and density 0.25 give max(50,
     * 400) = 400.
     */
    public static long targetThreshold(AbstractChamberRecipe r, double density) {
        var amount = workAmount(r);
        return Math.max(1L, (long) Math.min(Long.MAX_VALUE,
                Math.max(r.crossSection() * amount, amount / Math.max(density, Double.MIN_NORMAL))));
    }

    /**
     * For target recipes the eff argument is passed on as the density.
     */
    public static long threshold(AbstractChamberRecipe recipe, double eff) {
        return recipe instanceof TargetChamberRecipe
                ? targetThreshold(recipe, eff)
                : threshold(recipe);
    }

    /**
     * A recipe with no particle inputs counts as one unit of work. Otherwise the config scales the
     * first input's amount for the recipe kind.
     */
    private static long workAmount(AbstractChamberRecipe recipe) {
        return recipe.particleInputs().isEmpty()
                ? 1L
                : ChamberConfig.scaledWork(recipe.kind(), recipe.particleInputs().getFirst().amount());
    }

    private ChamberReactions() {}
}
