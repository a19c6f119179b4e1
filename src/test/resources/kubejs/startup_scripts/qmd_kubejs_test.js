// A particle pair defined at the start, as a pack maker's startup script does (used by lach_01298.qmd.kubejs tests).
QMDStartupEvents.registry(event => {
  event.particle('kjs_test_boson', 'textures/particle/kjs_test_boson.png', 1234.5, 1, 1, true, false)
  event.particle('qmd:kjs_test_antiboson', 'textures/particle/kjs_test_antiboson.png', 1234.5, -1, 1, true, false)
  event.componentParticle('kjs_test_boson', 'up', 2)
  event.componentParticle('kjs_test_boson', 'antidown')
  event.antiparticles('kjs_test_boson', 'kjs_test_antiboson')
})
// Components named as the mod's parts, at their default values, after and among refused entries that are reported.
QMDStartupEvents.registry(event => {
  event.itemSource('mypack:source_thing', 1000, 1)
  event.acceleratorCooler('water', 20, 'three bananas')
  event.acceleratorCooler('copper', 20, 'one casing')
  event.ionSource('laser', 2, 0.2, 2000)
  event.liquefierCompressor('copper', 0.9, 0.9)
  event.particleChamberDetector('bubble_chamber', 0.075, 200, 2, true)
  event.ionSource('plasma', 1, 0.1, 100)
})
